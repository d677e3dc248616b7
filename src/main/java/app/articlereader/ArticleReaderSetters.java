/*
 * Static setters that each assign one dependency to one field of the ArticleReaderActivity passed
 * in. Every method writes a different field and does nothing else: there is no null check and no
 * return value, so the order of calls does not matter and a null argument is simply stored. The
 * method names do not tell which field gets filled; the parameter type and the assignment do, so
 * match by those when adding or changing a dependency.
 */
package app.articlereader;

import at.apa.pdfwlclient.ui.articlereader.ArticleReaderActivity;
import at.apa.pdfwlclient.ui.articlereader.ContentDrawerMenu;
import at.apa.pdfwlclient.util.articlereader.SynchronousJavascriptInterface;

import app.config.AppConfig;
import app.config.AppPreferences;
import app.network4.BookmarkSync;
import app.bus2.AudioPlayerObjectBus;
import app.bus2.IssueBus;
import app.player.PodcastAudioPlayer;
import app.article.ArticleWebViewClient;
import app.statistics.StatisticsTracker;
import app.util.DeviceHelper;
import app.util.FileUtil;
import app.util.FirebaseManager;
import app.util.ViewHelper;
import download.DownloadJob;
import app.tts.DeprecatedTTSHelper;

/** Setter Methods */
public final class ArticleReaderSetters {

    /**
     * Fills articleReaderPresenter with the ArticleReaderPresenter passed in.
     */
    public static void setWebContent(ArticleReaderActivity injectionTarget, ArticleReaderPresenter value) { // setPresenter
        injectionTarget.articleReaderPresenter = value;
    }

    /**
     * Fills articleReaderWebViewClient; the web view client parameter type is what identifies this
     * setter.
     */
    public static void setArticleLoader(ArticleReaderActivity injectionTarget, ArticleWebViewClient value) { // setWebViewClient
        injectionTarget.articleReaderWebViewClient = value;
    }

    /**
     * An AppConfig goes into the assetsHelper field.
     */
    public static void setArticleNavigator(ArticleReaderActivity injectionTarget, AppConfig value) { // setAssetsHelper
        injectionTarget.assetsHelper = value;
    }

    /**
     * The PodcastAudioPlayer instance becomes the activity's audioPlayer.
     */
    public static void setArticleTracker(ArticleReaderActivity injectionTarget, PodcastAudioPlayer value) { // setAudioPlayer
        injectionTarget.audioPlayer = value;
    }

    /**
     * BookmarkSync is stored under bookmarkSyncHelper.
     */
    public static void setSyncManager(ArticleReaderActivity injectionTarget, BookmarkSync value) { // setBookmarkSyncHelper
        injectionTarget.bookmarkSyncHelper = value;
    }

    public static void setDrawerMenu(ArticleReaderActivity injectionTarget, ContentDrawerMenu value) { // setContentDrawerMenu
        injectionTarget.contentDrawerMenu = value;
    }

    /**
     * Fills deprecatedTTSHelper.
     */
    public static void setArticleHelper(ArticleReaderActivity injectionTarget, DeprecatedTTSHelper value) { // setDeprecatedTTSHelper
        injectionTarget.deprecatedTTSHelper = value;
    }

    public static void setArticleSettings(ArticleReaderActivity injectionTarget, DeviceHelper value) { // setDeviceHelper
        injectionTarget.deviceHelper = value;
    }

    public static void setArticleEvents(ArticleReaderActivity injectionTarget, DownloadJob value) { // setDownloadJob
        injectionTarget.downloadJob = value;
    }

    public static void setArticleStore(ArticleReaderActivity injectionTarget, FileUtil value) { // setFileUtil
        injectionTarget.fileUtil = value;
    }

    /**
     * FirebaseManager goes into firebaseUtil.
     */
    public static void setArticleCallbacks(ArticleReaderActivity injectionTarget, FirebaseManager value) { // setFirebaseUtil
        injectionTarget.firebaseUtil = value;
    }

    /**
     * An ArticleReaderMenu is stored as popupWindowMenu.
     */
    public static void setArticleContext(ArticleReaderActivity injectionTarget, ArticleReaderMenu value) { // setPopupWindowMenu
        injectionTarget.popupWindowMenu = value;
    }

    public static void setArticleSession(ArticleReaderActivity injectionTarget, AppPreferences value) { // setPreferencesHelper
        injectionTarget.preferencesHelper = value;
    }

    /**
     * Takes print.PrintHelper by its qualified name, since it is not imported, and stores it in
     * printHelper.
     */
    public static void setArticleRepository(ArticleReaderActivity injectionTarget, print.PrintHelper value) { // setPrintHelper
        injectionTarget.printHelper = value;
    }

    /**
     * Two bus setters follow: this one fills rxAudioPlayerObjectBus, and the next one fills
     * rxIssueBus.
     */
    public static void setArticleReader(ArticleReaderActivity injectionTarget, AudioPlayerObjectBus value) { // setRxAudioPlayerObjectBus
        injectionTarget.rxAudioPlayerObjectBus = value;
    }

    public static void setArticleLayout(ArticleReaderActivity injectionTarget, IssueBus value) { // setRxIssueBus
        injectionTarget.rxIssueBus = value;
    }

    /**
     * StatisticsTracker is stored in statisticManager.
     */
    public static void setArticleAnalytics(ArticleReaderActivity injectionTarget, StatisticsTracker value) { // setStatisticManager
        injectionTarget.statisticManager = value;
    }

    /**
     * Fills synchronousJavascriptInterface.
     */
    public static void setJsInterface(ArticleReaderActivity injectionTarget, SynchronousJavascriptInterface value) { // setSynchronousJavascriptInterface
        injectionTarget.synchronousJavascriptInterface = value;
    }

    /**
     * A ViewHelper lands in viewUtil.
     */
    public static void setArticleSettingsStore(ArticleReaderActivity injectionTarget, ViewHelper value) { // setViewUtil
        injectionTarget.viewUtil = value;
    }

}
