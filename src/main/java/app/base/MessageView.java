package app.base;

import android.content.Context;

import androidx.annotation.StringRes;

public interface MessageView {


    public void showLoading();

    public void hideLoading();

    // Views and presenters also call the loading indicator by these names.
    default void showProgress() {
        showLoading();
    }

    default void hideProgress() {
        hideLoading();
    }

    default void detachView() {
        showLoading();
    }

    default void isViewAttached() {
        hideLoading();
    }

    void showToastText(String msg);

    void showMessageText(String msg);

    void showToastRes(@StringRes int msgId);

    void showAlert(String msg);

    void onPositionChanged(@StringRes int position);

    /**
     * BaseFragment returns its activity here, which is null while detached.
     */
    Context getContext2();

}
