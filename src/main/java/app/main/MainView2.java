/*
 * Declares the callbacks a screen offers: dialogs and messages, issue progress, opening URIs,
 * articles or tags, refreshing, closing and an account form.
 */
package app.main;

import android.net.Uri;

public interface MainView2 {

	void showMessageDialog(String message, String action);

	void showIssueProgress(int issueId, String action, boolean downloadPaused);

	void showErrorMessage(String message);

	void openUri(Uri uri);

	void openArticle(String argument);

	void refresh();

	void navigateTo(String tag);

	void closeScreen();

	void showAccountForm(String title, String description, String btnPositive, String btnNegative, String btnNeutral, int debugCount);

	void showMessage(String message);

}
