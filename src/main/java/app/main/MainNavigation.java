/*
 * Navigation contract for the host screen: tab switching, navigation reset and visibility, and
 * error display; getActivity casts getContext2(), so the context must be an Activity.
 */
package app.main;

import android.app.Activity;

import app.base.MessageView;

public interface MainNavigation extends MessageView {

    void openTab(String tag);

    void resetNavigation();

    void setNavigationVisible(boolean contains);

    void showErrorMessage(String message, String contentDescription);

    // The screen is the activity itself.
    default Activity getActivity() { return (Activity) getContext2(); }
}
