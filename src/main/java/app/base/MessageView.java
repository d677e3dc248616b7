package app.base;

import android.content.Context;

import androidx.annotation.StringRes;

public interface MessageView {


    public void showLoading();

    public void hideLoading();

    // Some views and presenters name the loading indicator "progress".
    default void showProgress() {
        showLoading();
    }

    default void hideProgress() {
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
