/*
 * Looks up an add-on by add-on id and issue id through the DAO on an IO thread, and hands it to
 * the attached view on the main thread. The subscription is added to the presenter's
 * subscriptions; a failed lookup is only logged.
 */
package presenter;

import app.data.dao.AddOnDao;

import at.apa.pdfwlclient.ui.BasePresenter;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;

/**
 * Presenter of the video screen: loads the add-on of the issue from the database.
 */
public class VideoPresenter extends BasePresenter<VideoView> {

    private final AddOnDao addOnDao;

    public VideoPresenter(AddOnDao addOnDao) {
        this.addOnDao = addOnDao;
    }

    public void loadAddOn(String addOnId, String issueId) {
        Timber.d("VideoPresenter -> loadAddOn(%s, %s)", addOnId, issueId);
        subscriptions.add(Single.fromCallable(() -> addOnDao.findByAddOnId(addOnId, issueId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(addOn -> {
                    // The view may have detached while the query ran; in that case the add-on is
                    // dropped.
                    if (getView() != null) getView().showAddOn(addOn);
                }, e -> Timber.e(e, "VideoPresenter -> add-on %s of issue %s not loaded", addOnId, issueId)));
    }
}
