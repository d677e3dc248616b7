package onboarding;

import at.apa.pdfwlclient.data.model.version.ChangeLog;

import app.base.MessageView;

/**
 * ChangeLogView is the view of the changelog page, implemented by {@link OnboardingVersionFragment}.
 */
public interface ChangeLogView extends MessageView {

    /**
     * Called with the fetched changelog.
     */
    void onChangelogFetched2(ChangeLog changelog);

    /**
     * Called when fetching the changelog failed.
     */
    void onChangelogFetchingFailed2();
}
