/*
 * Contract for views that show a loading state, toasts, messages and alerts and expose a Context;
 * BaseFragment and BaseBottomSheetFragment implement it.
 */
package app.base;

import android.content.Context;

import androidx.annotation.StringRes;

public interface MessageView {


    public void showLoading();

    public void hideLoading();

    void showToastText(String msg);

    void showMessageText(String msg);

    void showToastRes(@StringRes int msgId);

    void showAlert(String msg);

    void showMessageRes(@StringRes int msgId);

    /**
     * Both base classes return the host activity here, which is null once the fragment is
     * detached.
     */
    Context getContext2();

    // The same members under the other names that screens and presenters use.
    default void showProgress() { showLoading(); }

    default void hideProgress() { hideLoading(); }

    default Context getContextFromMvp() { return getContext2(); }

    default Context getViewContext() { return getContext2(); }

}
