package app.base;

import android.content.Context;

import androidx.annotation.StringRes;

public interface MessageView {


    public void detachView();

    public void isViewAttached();

    void showToastText(String msg);

    void showMessageText(String msg);

    void showToastRes(@StringRes int msgId);

    void showAlert(String msg);

    void onPositionChanged(@StringRes int position);

    /**
     * BaseFragment returns its activity here, which is null while detached.
     */
    Context getContext2();

    // The same members under the other names that screens and presenters use.
    default void showLoading() { detachView(); }

    default void hideLoading() { isViewAttached(); }

    default void showMessageRes(@StringRes int msgId) { onPositionChanged(msgId); }

    default void showProgress() { detachView(); }

    default void hideProgress() { isViewAttached(); }

    default Context getContextFromMvp() { return getContext2(); }

    default Context getViewContext() { return getContext2(); }

}
