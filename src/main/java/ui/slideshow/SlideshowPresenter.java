package ui.slideshow;

import app.data.dao.AddOnDao;

import at.apa.pdfwlclient.ui.BasePresenter;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;

/**
 * Presenter of the slideshow screen: loads the add-on of the issue from the database.
 */
public class SlideshowPresenter extends BasePresenter<SlideshowView> {

    private final AddOnDao addOnDao;

    public SlideshowPresenter(AddOnDao addOnDao) {
        this.addOnDao = addOnDao;
    }

    public void loadSlideshow(String addOnId, String issueId) {
        Timber.d("SlideshowPresenter -> loadSlideshow(%s, %s)", addOnId, issueId);
        subscriptions.add(Single.fromCallable(() -> addOnDao.findByAddOnId(addOnId, issueId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(addOn -> {
                    if (getView() != null) getView().showSlideshow(addOn);
                }, e -> Timber.e(e, "SlideshowPresenter -> add-on %s of issue %s not loaded", addOnId, issueId)));
    }
}
