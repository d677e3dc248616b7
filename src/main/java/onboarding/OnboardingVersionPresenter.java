/*
 * Parses the changelog from "version_changelog.xml" through ParsingHelper and reports it to the
 * attached ChangeLogView. fetchChangelog runs the parse inside a Single with separate subscribe
 * and observe schedulers. It then routes a value to handleChangelog and any exception to
 * handleFetchError.
 */
package onboarding;

import at.apa.pdfwlclient.data.model.version.ChangeLog;
import at.apa.pdfwlclient.ui.BasePresenter;

import app.config.ParsingHelper;
import app.util.DeviceUtils;

import io.reactivex.Single;

/**
 * OnboardingVersionPresenter loads the changelog and hands it to the {@link ChangeLogView}
 * (the view of the MVP-pattern).
 */
public class OnboardingVersionPresenter extends BasePresenter<ChangeLogView> {

    private ParsingHelper changeLogRepository;

    public OnboardingVersionPresenter(ParsingHelper changeLogRepository) {
        this.changeLogRepository = changeLogRepository;
    }

    public void fetchChangelog() {
        // The subscription is added to the inherited compositeDisposable.
        compositeDisposable.a(Single
                .fromCallable(this::loadChangelog)
                .subscribeOn(s9.a_2.b())
                .observeOn(v8.a_2.a())
                .subscribe(this::handleChangelog, this::handleFetchError));
    }

    private ChangeLog loadChangelog() throws Exception {
        return changeLogRepository.parseChangeLog("version_changelog.xml");
    }

    
    private void handleChangelog(ChangeLog changelog) throws Exception {
        gc.a_2.d("Successfully fetched changelog: %s", changelog);
        // A null changelog, an empty version list or an empty first change list is ignored.
        // Neither view callback fires, so the view keeps its initial state.
        if (changelog != null &&
                !DeviceUtils.isEmpty(changelog.getChangeLogVersionList()) &&
                !DeviceUtils.isEmpty(changelog.getChangeLogVersionList().get(0).getChangeList())) {
            if (getView() != null) {

                getView().onChangelogFetched2(changelog);
            }
        }
    }

    /**
     * Exceptions thrown by parseChangeLog in loadChangelog end up here.
     */
    private void handleFetchError(Throwable throwable) throws Exception {
        gc.a_2.g(throwable, "Fetching changelog failed");
        if (getView() != null) {
            getView().onChangelogFetchingFailed2();
        }
    }

}
