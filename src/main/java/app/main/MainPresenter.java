/*
 * Loads issues for a MainView and relays string bus messages to it. loadIssue shows loading, then
 * looks up by issue id, or by mutation and date followed by a lookup of the returned id. On
 * success it calls showIssue and hideLoading; on error it hides loading and shows a not-available
 * message. Each new load or bus subscription first disposes the previous one and is added to
 * subscriptions.
 */
package app.main;

import at.apa.pdfwlclient.data.model.api.IssueResponse;
import at.apa.pdfwlclient.ui.BasePresenter;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

import app.bus2.RxStringMessageBus;
import app.data.DataManager;
import app.util.Disposables;
import app.util.OptionalValue;
import app.util.StringUtils;

import gc.a_2;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import io.reactivex.disposables.Disposable;

public class MainPresenter extends BasePresenter<MainView> {

    private final DataManager issueRepository;
    /**
     * Holds only the latest load, so starting another cancels the one still running.
     */
    private Disposable issueDisposable;
    private Disposable busDisposable;
    private RxStringMessageBus messageBus;

    public MainPresenter(DataManager issueRepository, RxStringMessageBus messageBus) {
        this.issueRepository = issueRepository;
        this.messageBus = messageBus;
    }

    private void onIssueLoaded(String pageId, String newsItemId, int pagePosition, IssueResponse issueResponse) throws Exception {
        a_2.d("getIssueFromBackendById -> %s", issueResponse);
        getView().showIssue(issueResponse, pageId, newsItemId, pagePosition);
        getView().hideLoading();
    }

    private void onIssueLoadError(Throwable throwable) throws Exception {
        a_2.g(throwable, "getIssueFromBackendById -> Error while getIssueFromBackendById");
        getView().hideLoading();
        getView().showMessageRes(R.string.error_issuenotavailable);
    }

    /**
     * Example: issueId "" and mutationShortCut "ABC" take the mutation path. With both empty,
     * loading is hidden and no error message is shown.
     */
    public void loadIssue(String issueId, String pageId, String newsItemId, String mutationShortCut, String issueDate, int pagePosition) {
        a_2.d("getIssueFromBackendById -> issueId=%s, pageId=%s, newsItemId=%s, mutationShortCut=%s, date=%s",
            issueId, pageId, newsItemId, mutationShortCut, issueDate);
        checkViewAttached();
        getView().showLoading();
        Single<IssueResponse> issueResponseSingle = null;
        if (!StringUtils.isEmpty(issueId)) {
            issueResponseSingle = issueRepository.getIssueById(issueId);
        } else if (!StringUtils.isEmpty(mutationShortCut)) {
            // the lookup by mutation and date yields the issue id, which is then loaded
            issueResponseSingle = issueRepository.getIssueByMutationAndDate(mutationShortCut, issueDate).flatMap(this::loadIssueById);
        }

        if(issueResponseSingle != null) {
            // Disposed before reassignment so an older response cannot call showIssue after a
            // newer request.
            Disposables.dispose(issueDisposable);
            issueDisposable = issueResponseSingle
                .subscribeOn(s9.a_2.b())
                .observeOn(v8.a_2.a())
                .unsubscribeOn(s9.a_2.b())
                .subscribe((issueResponse) -> onIssueLoaded(pageId, newsItemId, pagePosition, issueResponse), (throwable) -> onIssueLoadError(throwable));

            subscriptions.add(issueDisposable);
        } else {
            a_2.m("getIssueFromBackendById -> lacks valid parameters");
            getView().hideLoading();
        }
    }

    /**
     * Bridges the Integer id from the mutation and date lookup to the String-based id lookup used
     * by flatMap.
     */
    private SingleSource loadIssueById(Integer issueId) throws Exception {
        return issueRepository.getIssueById(String.valueOf(issueId));
    }

    public void subscribeToMessageBus() {
        checkViewAttached();
        // Disposing first keeps repeated calls, one per onViewCreated, from stacking
        // subscriptions.
        Disposables.dispose(busDisposable);
        busDisposable = messageBus.messages()
            .subscribeOn(s9.a_2.b())
            .unsubscribeOn(s9.a_2.b())
            .observeOn(v8.a_2.a()).subscribeWith(new u9.a_2<OptionalValue<String>>() {
                @Override
                public void onNext(OptionalValue<String> stringOptionalValue) {
                    // Empty values, and values arriving while no view is attached, are skipped and
                    // not cleared.
                    if (stringOptionalValue.isPresent() && isViewAttached()) {
                        a_2.d("rxStringMessageBus: %s", stringOptionalValue.get());
                        if (stringOptionalValue.get().startsWith(RxStringMessageBus.SNACKBAR_PREFIX)) {
                            // Only a split into exactly two parts shows the text; a message whose
                            // text itself contains '#' gives more parts and is dropped.
                            String[] separated = stringOptionalValue.get().split("#");
                            if (separated.length == 2)
                                getView().showToastText(separated[1]);
                        } else if (stringOptionalValue.get().equals(RxStringMessageBus.BOOKMARKS_SYNC)) {
                            getView().showToastText(getView().getContext2().getResources().getString(R.string.bookmarks_sync_notification_text));
                        } else {
                            getView().showMessage2(stringOptionalValue.get());
                        }
                        messageBus.clear();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // ignore
                }

                @Override
                public void onComplete() {
                    // ignore
                }
            });
        subscriptions.add(busDisposable);
    }
}
