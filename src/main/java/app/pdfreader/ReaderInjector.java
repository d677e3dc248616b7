/*
 * Static setters that place dependencies into the public fields of a PDFReaderActivity, one field
 * per method. Each method only assigns its argument to the activity field written in its body.
 * None checks for null or depends on another, so they can run in any order. The assigned field,
 * not the method name, tells what each one provides; for example, injectPageRenderer sets
 * rxAudioPlayerObjectBus and injectSettings sets statisticManager.
 */
package app.pdfreader;

import at.apa.pdfwlclient.pdfreader.PDFReaderActivity;

import app.bus2.AudioPlayerObjectBus;
import app.bus2.IssueBus;
import app.config.AppConfig;
import app.config.AppPreferences;
import app.data.DataManager;
import app.statistics.StatisticsTracker;
import app.util.DeviceHelper;
import app.util.FileUtil;
import app.util.FirebaseManager;
import app.util.UrlHelper;
import app.util.ViewHelper;

import download.DownloadJob;

/**
 * Holds no state; every member is static and takes the target activity as its first argument.
 */
public final class ReaderInjector {
    public static void injectNetworkClient(PDFReaderActivity pDFReaderActivity, AppConfig assetsHelper) {
        pDFReaderActivity.assetsHelper = assetsHelper;
    }

    public static void injectPdfRepository(PDFReaderActivity pDFReaderActivity, DataManager dataManager) {
        pDFReaderActivity.dataManager = dataManager;
    }

    public static void injectLicenseChecker(PDFReaderActivity pDFReaderActivity, DeviceHelper deviceHelper) {
        pDFReaderActivity.deviceHelper = deviceHelper;
    }

    public static void injectDownloadManager(PDFReaderActivity pDFReaderActivity, DownloadJob downloadJob) {
        pDFReaderActivity.downloadJob = downloadJob;
    }

    public static void injectIssueStore(PDFReaderActivity pDFReaderActivity, FileUtil fileUtil) {
        pDFReaderActivity.fileUtil = fileUtil;
    }

    public static void injectAnalytics(PDFReaderActivity pDFReaderActivity, FirebaseManager firebaseManager) {
        pDFReaderActivity.firebaseUtil = firebaseManager;
    }

    public static void injectReaderPresenter(PDFReaderActivity pDFReaderActivity, PdfReaderPresenter pdfReaderPresenter) {
        pDFReaderActivity.pdfReaderPresenter = pdfReaderPresenter;
    }

    public static void injectDocumentCache(PDFReaderActivity pDFReaderActivity, AppPreferences appPreferences) {
        pDFReaderActivity.preferencesHelper = appPreferences;
    }

    /**
     * Stores an AudioPlayerObjectBus in rxAudioPlayerObjectBus, whatever the method name suggests.
     */
    public static void injectPageRenderer(PDFReaderActivity pDFReaderActivity, AudioPlayerObjectBus audioPlayerObjectBus) {
        pDFReaderActivity.rxAudioPlayerObjectBus = audioPlayerObjectBus;
    }

    public static void injectEventBus(PDFReaderActivity pDFReaderActivity, IssueBus issueBus) {
        pDFReaderActivity.rxIssueBus = issueBus;
    }

    public static void injectSettings(PDFReaderActivity pDFReaderActivity, StatisticsTracker statisticsTracker) {
        pDFReaderActivity.statisticManager = statisticsTracker;
    }

    public static void injectDownloadState(PDFReaderActivity pDFReaderActivity, UrlHelper urlHelper) {
        pDFReaderActivity.urlHelper = urlHelper;
    }

    public static void injectBookmarks(PDFReaderActivity pDFReaderActivity, ViewHelper viewUtil) {
        pDFReaderActivity.viewUtil = viewUtil;
    }
}
