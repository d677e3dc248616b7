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

    // The same three under the names that activities and most presenters use.
    default void showLoading() { detachView(); }

    default void hideLoading() { isViewAttached(); }

    default void showMessageRes(@StringRes int msgId) { onPositionChanged(msgId); }

}
