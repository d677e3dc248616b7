/*
 * loadSlideshow reads the add-on on an IO thread, runs withImages on it there, and hands the
 * result to the view on the main thread. Errors in the lookup, the download or the listing are
 * only logged. withImages downloads first, then lists the add-on's folder under the issue
 * directory and appends one SlideshowImage per file, skipping the done file.
 */
package ui.slideshow;

import app.data.dao.AddOnDao;
import app.network4.AddOnDownloader;
import app.util.FileUtil;

import at.apa.pdfwlclient.data.model.SlideshowImage;
import at.apa.pdfwlclient.data.model.issue.AddOn;

import at.apa.pdfwlclient.ui.BasePresenter;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Arrays;
import timber.log.Timber;

/**
 * Presenter of the slideshow screen: loads the add-on of the issue from the database, downloads
 * its images unless they are in place, and lists them (the files of its folder, in name order).
 */
public class SlideshowPresenter extends BasePresenter<SlideshowView> {

    private final AddOnDao addOnDao;
    private final AddOnDownloader addOnDownloader;
    private final FileUtil fileUtil;

    public SlideshowPresenter(AddOnDao addOnDao, AddOnDownloader addOnDownloader, FileUtil fileUtil) {
        this.addOnDao = addOnDao;
        this.addOnDownloader = addOnDownloader;
        this.fileUtil = fileUtil;
    }

    private AddOn withImages(AddOn addOn) throws Exception {
        // The download comes before the listing, so the files are present when listed. Any
        // exception from it reaches the error handler.
        addOnDownloader.downloadAddOn(addOn);
        File[] files = new File(fileUtil.getIssueDirectory(addOn.getOwningIssueId()), addOn.getDirectory()).listFiles();
        // listFiles returns null when the folder is missing or cannot be read; the add-on is then
        // returned without images.
        if (files == null) return addOn;
        // The files share one folder, so sorting by path sorts them by name as text: "img10" comes
        // before "img2".
        Arrays.sort(files);
        for (File file : files) {
            // The done file is not an image, so it is left out.
            if (file.getName().equals(addOn.getDoneFile())) continue;
            SlideshowImage image = new SlideshowImage();
            // Only the file name is stored, not its full path.
            image.setPictureUrl(file.getName());
            image.setTitle(addOn.getTitle());
            // Images are appended to the add-on's existing list.
            addOn.getSlideshowImages().add(image);
        }
        return addOn;
    }

    public void loadSlideshow(String addOnId, String issueId) {
        Timber.d("SlideshowPresenter -> loadSlideshow(%s, %s)", addOnId, issueId);
        subscriptions.add(Single.fromCallable(() -> withImages(addOnDao.findByAddOnId(addOnId, issueId)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(addOn -> {
                    if (getView() != null) getView().showSlideshow(addOn);
                }, e -> Timber.e(e, "SlideshowPresenter -> add-on %s of issue %s not loaded", addOnId, issueId)));
    }
}
