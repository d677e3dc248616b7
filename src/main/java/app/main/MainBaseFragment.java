/*
 * Abstract base for main-screen fragments that open issues, react to deep links and pushes, and
 * show a maintenance dialog. It serves as the MainView of a MainPresenter, which is attached in
 * onViewCreated and detached in onDestroyView. Loads by id, mutation or date go through the
 * presenter, which calls back showIssue; direct opens go through IssueLoader with IssueOpener.
 * When the subscription check fails, the auth view is opened through issueLauncher. If the hosting
 * BaseActivity is still logging out, that open is stored in pendingAction until runPendingAction
 * is called.
 */
package app.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;

import at.apa.pdfwlclient.data.model.DeepLink;
import at.apa.pdfwlclient.data.model.Push;
import at.apa.pdfwlclient.data.model.api.IssueResponse;
import at.apa.pdfwlclient.ui.BaseActivity;
import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

import app.base.BaseFragment;
import app.bus2.RxIssueResponseBus;
import app.config.AppConfig;
import app.config.AppPreferences;
import app.data.AuthViewLauncher;
import app.issue.AboErrorWrapper;
import app.issue.IssueLoader;
import app.issue.IssueOpenMetaData;
import app.issue.IssueOpener;
import app.zenvano.ZenvaNoFragment;
import app.mivovik.ShelfSubmutationsDialog;
import app.statistics.AnalyticsParam;
import app.statistics.StatisticEvent2;
import app.statistics.StatisticsTracker;
import app.quadavan.QuadaVanDialogFragment;
import app.util.AnalyticsParams;
import app.util.DateFormatter;
import app.util.DeviceUtils;
import app.util.LogKt;
import app.util.StringUtils;
import app.util.ToastUtils;
import app.util.UrlActionHandler;

import gc.a_2;

import kotlin.Unit;

/**
 * Subclasses supply getSourceScreen, the label passed to the auth view, the submutations dialog
 * and the maintenance dialog.
 */
public abstract class MainBaseFragment extends BaseFragment implements MainView {

    // the following fields are set by MainBaseFragmentInjector
    MainPresenter presenter;

    /**
     * Dereferenced without a null check in showToastText and onIssueSelected, so it must be
     * injected before either runs.
     */
    ShelfSubmutationsDialog submutationsDialog;

    /**
     * Receives every issue passed to showIssue, just before its sheet is shown.
     */
    RxIssueResponseBus issueStorage;

    /**
     * Only its maintenance emergency URL mode is read here; a non-empty value is what lets the
     * maintenance dialog appear.
     */
    AppPreferences appConfig;

    /**
     * Formats the issue date handed to the auth view.
     */
    DateFormatter dateFormatter;
    AuthViewLauncher issueRouter;
    IssueOpener issueOpener;
    IssueLoader issueLoader;
    AppConfig navigator;
    StatisticsTracker tracker;
    UrlActionHandler configHolder;

    /**
     * Created lazily on first need and then reused, so later events show or dismiss the same
     * instance.
     */
    private QuadaVanDialogFragment maintenanceDialog;

    protected abstract String getSourceScreen();

    /**
     * Pending action to be performed as soon as the background OAuth2 logout has finished
     * */
    private Runnable pendingAction = null;

    /**
     * An ActivityResultLauncher for the auth view opened for an issue.
     * */
    ActivityResultLauncher<Intent> issueLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        // Registered in a field initializer, so registration happens at construction, before the
        // fragment is created, as the Activity Result API requires; every result goes to
        // issueOpener.
        @Override
        public void onActivityResult(ActivityResult result) {
            a_2.h("onActivityResult (activityResultForIssueOpening) in "+ getClass().getSimpleName()+"/"+ MainBaseFragment.super.getClass().getSimpleName() +": "+result.getResultCode()+","+result.getData());
            issueOpener.handleOnActivityResultForIssueOpening2(result);
        }
    });

    ActivityResultLauncher<Intent> voucherLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        // The voucher auth view's result is only logged here and not processed further.
        @Override
        public void onActivityResult(ActivityResult result) {
            a_2.h("onActivityResult (activityResultForVoucherOnlyAuthView) in "+ getClass().getSimpleName()+"/"+ MainBaseFragment.super.getClass().getSimpleName() +": "+result.getResultCode()+","+result.getData());
        }
    });

    /**
     * Deferred form of the open in handleInvalidAbo, with no article id. With autoLogout true, the
     * error is rebuilt with the same result and customer codes but the automatic-logout message;
     * otherwise it is passed through unchanged.
     */
    private void openIssueWithAuth(IssueResponse issueResponse, Boolean autoLogout, AboErrorWrapper aboException) {
        issueRouter.openAuthViewForIssue2(this, issueLauncher, getSourceScreen(), issueResponse.getIssueId(), issueResponse.getMutation().getName(), issueResponse.getMutation().getShortcut(),
                null,
                dateFormatter.format(issueResponse.getIssueDate()), issueResponse.getFirstPageThumbUrl(),
                autoLogout ? new AboErrorWrapper(aboException.getAboResultCode(), aboException.getAboCustomerErrorCode(),requireActivity().getString(R.string.message_automatic_oauth2_logout)) : aboException
        );
    }

    /**
     * Handles invalid abo exceptions in MainBaseFragment:
     * Opens the auth view for the issue, or postpones it until the background OAuth2 logout
     * has finished.
     */
    private Unit handleInvalidAbo(IssueResponse issueResponse, AboErrorWrapper aboException, Boolean autoLogout) {
        // Returns Unit because it is handed to IssueLoader as a method reference for a
        // Kotlin-style callback.
        a_2.d("handleInvalidAboException in MainBaseFragment with issueId=%s", issueResponse.getIssueId());
        // A running logout means the auth view must wait, so the open is captured with its
        // arguments instead of being performed.
        if(isOAuthLogoutPending()) {
            a_2.d("handleInvalidAboException(): There is still an ongoing OAuth2 session logout. Waiting until onActivityResult is called.");
            // Only one action is kept: a second invalid subscription before the logout ends
            // replaces the first.
            pendingAction = () -> openIssueWithAuth(issueResponse, autoLogout, aboException);
            return Unit.INSTANCE;
        }
        // Same call as openIssueWithAuth. requireActivity throws IllegalStateException if the
        // fragment is no longer attached.
        issueRouter.openAuthViewForIssue2(this, issueLauncher, getSourceScreen(), issueResponse.getIssueId(), issueResponse.getMutation().getName(), issueResponse.getMutation().getShortcut(),
                null,
                dateFormatter.format(issueResponse.getIssueDate()), issueResponse.getFirstPageThumbUrl(),
                autoLogout ? new AboErrorWrapper(aboException.getAboResultCode(), aboException.getAboCustomerErrorCode(),requireActivity().getString(R.string.message_automatic_oauth2_logout)) : aboException
        );
        return Unit.INSTANCE;
    }

    /**
     * Like openIssueWithAuth, but passes newsItemId so the auth view targets an article.
     */
    private void openIssueAtPage(IssueResponse issueResponse, String newsItemId, Boolean autoLogout, AboErrorWrapper aboException) {
        issueRouter.openAuthViewForIssue2(this, issueLauncher, getSourceScreen(), issueResponse.getIssueId(), issueResponse.getMutation().getName(), issueResponse.getMutation().getShortcut(),
                newsItemId, dateFormatter.format(issueResponse.getIssueDate()), issueResponse.getFirstPageThumbUrl(),
                autoLogout ? new AboErrorWrapper(aboException.getAboResultCode(), aboException.getAboCustomerErrorCode(),requireActivity().getString(R.string.message_automatic_oauth2_logout)) : aboException
        );
    }

    /**
     * The article id comes first because openIssueWithParameters reaches this method through a
     * lambda that adds it to the loader's three callback arguments.
     */
    private Unit handleInvalidAboAtPage(String newsItemId, IssueResponse issueResponse, AboErrorWrapper aboException, Boolean autoLogout) {
        a_2.m("handleInvalidAboException in MainBaseFragment with issueId=%s", issueResponse.getIssueId());
        if(isOAuthLogoutPending()) {
            a_2.d("handleInvalidAboException(): There is still an ongoing OAuth2 session logout. Waiting until onActivityResult is called.");
            pendingAction = () -> openIssueAtPage(issueResponse, newsItemId, autoLogout, aboException);
            return Unit.INSTANCE;
        }
        issueRouter.openAuthViewForIssue2(this, issueLauncher, getSourceScreen(), issueResponse.getIssueId(), issueResponse.getMutation().getName(), issueResponse.getMutation().getShortcut(),
                newsItemId, dateFormatter.format(issueResponse.getIssueDate()), issueResponse.getFirstPageThumbUrl(),
                autoLogout ? new AboErrorWrapper(aboException.getAboResultCode(), aboException.getAboCustomerErrorCode(),requireActivity().getString(R.string.message_automatic_oauth2_logout)) : aboException
        );
        return Unit.INSTANCE;
    }

    @Override
    public void showIssue(IssueResponse issueResponse, String pageId, String newsItemId, int pagePosition) {
        // The response travels over the bus rather than to the sheet, whose factory gets only page
        // id, article id and position, so publishing must come first.
        issueStorage.publish(issueResponse);
        ZenvaNoFragment.newInstance(ZenvaNoFragment.Caller.OTHER, null, pageId, newsItemId, pagePosition).showSheet(getChildFragmentManager());
    }

    @Override
    protected void onMaintenanceEvent(boolean isMaintenance, String maintenanceText, boolean isDismissable) {
        super.onMaintenanceEvent(isMaintenance, maintenanceText, isDismissable);
        if (isMaintenance && isShowing()) {
            a_2.h("## onMaintenanceEvent active and isShown %s", getDebugName());
            showMaintenanceDialog();
        } else {
            if (!isMaintenance && isShowing() && isDismissable && isNetworkAvailable()) {
                // Subclass hook runs before the dismissal.
                onMaintenanceHidden();
                if (maintenanceDialog != null) {
                    maintenanceDialog.dismiss();
                }
            }
        }
    }

    @Override
    protected void showFragment() {
        super.showFragment();
        // Re-checked each time the fragment becomes visible; showMaintenanceDialog returns without
        // effect when no maintenance mode is configured.
        showMaintenanceDialog();
    }

    @Override
    public void showToastText(String text) {
        // While the submutations dialog is visible, the text goes to a snackbar on that dialog
        // rather than a toast on the activity.
        if (submutationsDialog.isVisible()) {
            a_2.h("## showSnackbar mShelfSubmutationsDialog is visible!");
            ToastUtils.showSnackbar(submutationsDialog, text);
        } else {
            ToastUtils.showToast(requireActivity(), text);
        }
    }

    /**
     * While the background OAuth2 logout is flagged as running, a pending fragment action
     * is executed. For example, the auth view for issue opening should be opened.
     * */
    public void runPendingAction() {
        // Acts only while the flag is still set, so it must be called before the host clears
        // logoutInProgress; otherwise the stored action stays untouched.
        if(isOAuthLogoutPending()) {
            a_2.d("onActivityResult(): OAuth2 session logout finished - proceeding with auth view opening");
            if(pendingAction != null) {
                pendingAction.run();
                // Cleared after running, so each stored action runs at most once.
                pendingAction = null;
            }
            else {
                a_2.m("onActivityResult(): savedOutviewCall is null");
            }

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.detachView();
        // Dropping the action ensures a stored open, which captures this fragment, cannot run
        // after the view is gone.
        pendingAction = null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // attachView must come before subscribeToMessageBus, which starts with
        // checkViewAttached().
        presenter.attachView(this);
        presenter.subscribeToMessageBus();
    }

    public void handleDeepLink(DeepLink onDeepLink) {
        a_2.d("deeplink -> onDeepLink=%s", onDeepLink);
        // getAction() must be non-null. "openIssue" loads through the presenter, "redeem" needs a
        // non-empty voucher token, and any other action is only logged.
        if (onDeepLink.getAction().equals("openIssue")) {
            tracker.sendEventWithParams(StatisticEvent2.DeeplinkUserClickedOnIssueDeeplink,
                AnalyticsParams.of(AnalyticsParam.issueId, onDeepLink.getIssueId(), AnalyticsParam.page, onDeepLink.getPageId(), AnalyticsParam.newsitem, onDeepLink.getNewsItemId()));
            presenter.loadIssue(onDeepLink.getIssueId(), onDeepLink.getPageId(), onDeepLink.getNewsItemId(), onDeepLink.getMutation(), onDeepLink.getDate(), onDeepLink.getPagePosition());
        } else if (onDeepLink.getAction().equals("redeem") && !TextUtils.isEmpty(onDeepLink.getVoucherToken())) {
            tracker.sendEventWithParams(StatisticEvent2.DeeplinkUserClickedOnVoucherDeeplink, AnalyticsParams.of(AnalyticsParam.voucherCode, onDeepLink.getVoucherToken()));
            issueRouter.openVoucherAuthView(requireActivity(), voucherLauncher, onDeepLink.getVoucherToken());
        } else {
            a_2.m("deeplink -> onDeepLink: no valid action");
        }
    }

    /**
     * Unlike onIssueSelected, this opens without sending a selection event.
     */
    public void openIssueDirect(IssueResponse issueResponse) {
        loadAndOpenIssue(issueResponse);
    }

    public void onIssueSelected(IssueResponse issueResponse, boolean showSubissues) {
        tracker.trackEventWithIssue(StatisticEvent2.IssueSelectedByUser, issueResponse);
        // The sub-issue picker appears only when requested, with more than one sub-issue and an
        // unreadable issue. Two sub-issues on an unreadable issue open the dialog; a single
        // sub-issue or a readable issue opens directly.
        if(showSubissues && !DeviceUtils.isEmpty(issueResponse.getSubIssues()) && issueResponse.getSubIssues().size() > 1 && !issueResponse.isReadable()) {
            submutationsDialog.showDialog(getActivity().getSupportFragmentManager(), issueResponse, getSourceScreen());
        } else {
            loadAndOpenIssue(issueResponse);
        }
    }

    public void handleIssuePush(Push push) {
        a_2.k(LogKt.callerTag()).a("push -> onIssuePush=%s", push);
        // Pushes carry no page or article, so both are null; the presenter falls back to mutation
        // and date when the issue id is empty.
        presenter.loadIssue(push.getIssueId(), null, null, push.getMutationShortCut(), push.getIssueDate(), push.getPagePosition());
    }

    /**
     *  @param issueId    Id of the Issue to load, may be null
     * @param pageId  Id of the IssuePage to show (optional)
     * @param articleId  Id of the NewsItem to open  (optional)
     * @param mutationShortCut  mutation short name (may be null) - use instead of issueId
     * @param issueDate  date of the issue (may be null) - use instead of issueId
     * @param pagePosition Position of the IssuePage (may be 0)
     */
    public void openIssueFromUrl(String issueId, String pageId, String articleId, String mutationShortCut, String issueDate, int pagePosition) {
        a_2.d("openIssueFromUrlActionOrRssFeed -> issueId=%s, pageId=%s, newsItemId=%s, mutationShortCut=%s, date=%s",
            issueId, pageId, articleId, mutationShortCut, issueDate);
        // The presenter prefers issueId and uses mutationShortCut with issueDate only when the id
        // is empty; with both empty it just hides loading.
        presenter.loadIssue(issueId, pageId, articleId, mutationShortCut, issueDate, pagePosition);
    }

    public void loadAndOpenIssue(IssueResponse issueResponse) {
        // Default metadata; an invalid subscription routes to handleInvalidAbo, which opens the
        // auth view without an article.
        issueLoader.loadIssue(issueResponse.getIssueId(), new IssueOpenMetaData(), this.issueOpener, this::handleInvalidAbo);
    }

    public void openIssueWithParameters(String issueId, String pageId, String articleId, int pagePosition) {
        a_2.d("openIssue ->  openIssueWithParameters issueId=%s, pageId=%s", issueId, pageId);
        // The metadata carries article, page and position, and the same article id is given to the
        // invalid-subscription path so the auth view keeps it.
        issueLoader.loadIssue(issueId, new IssueOpenMetaData(false, articleId, pageId, pagePosition), this.issueOpener, (issueResponse, aboException, autoLogout) -> this.handleInvalidAboAtPage(articleId, issueResponse, aboException, autoLogout));
    }

    public void showMaintenanceDialog() {
        // A non-empty emergency URL mode is the only gate; the actual display is left to the
        // dialog's showIfNotShown.
        if (!StringUtils.isEmpty(appConfig.getMaintenanceEmergencyUrlMode())) {
            a_2.h("## MAINTENANCE - showMaintenanceDialog %s, %s", getClass().getSimpleName(), MainBaseFragment.super.getClass().getSimpleName());
            if (maintenanceDialog == null) {
                maintenanceDialog = QuadaVanDialogFragment.newInstance(QuadaVanDialogFragment.QuadaVanType.QUADAVAN_MAINTENANCE);
            }
            maintenanceDialog.showIfNotShown(getActivity().getSupportFragmentManager(), getSourceScreen());
        }
    }

    /**
     * Empty hook for subclasses, called when a dismissable maintenance ends while shown and
     * online.
     */
    public void onMaintenanceHidden() {

    }

    public void onBottomNavigationTabClicked() {
        a_2.h("## onBottomNavigationTabClicked %s", getDebugName());
    }

    /**
     * The host must be a MainActivity, or the cast throws ClassCastException; it switches to the
     * "MAIN_PERSONAL" tab.
     */
    public void closeScreen() {
        ((MainActivity) getActivity()).openTab("MAIN_PERSONAL");
    }

    /**
     * Returns whether a background OAuth2 logout is running
     * */
    private boolean isOAuthLogoutPending() {
        // False for any host that is not a BaseActivity, so such hosts never defer the auth view.
        return (requireActivity() instanceof BaseActivity && ((BaseActivity) requireActivity()).logoutInProgress);
    }

    /**
     * Bus messages that are neither snackbar nor bookmark-sync land here and are dropped unless a
     * subclass overrides this.
     */
    @Override
    public void showMessage2(String text) {

    }
}
