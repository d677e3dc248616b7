/*
 * Holds one Activity and builds reader-screen objects around it. The factories in this package
 * call its package-private methods to get the Activity, the same Activity typed as a Context, and
 * new ArticleWebViewClient, ArticleReaderMenu, IssueOpener, ContentDrawerMenu and
 * SynchronousJavascriptInterface objects. Each new... method constructs a fresh object on every
 * call and keeps no reference to it.
 */
package app.di2;

import android.app.Activity;
import android.content.Context;

import app.article.ArticleWebViewClient;
import app.articlereader.ArticleReaderMenu;
import app.bus2.AudioPlayerObjectBus;
import app.config.AppConfig;
import app.config.AppPreferences;
import audio.AudioPlayerHelper;
import app.issue.IssueLoader;
import app.issue.IssueOpener;
import app.statistics.StatisticsTracker;
import app.util.UrlActionHandler;
import app.util.ViewHelper;
import at.apa.pdfwlclient.ui.articlereader.ContentDrawerMenu;
import at.apa.pdfwlclient.util.articlereader.SynchronousJavascriptInterface;

/**
 * Module providing objects bound to an {@link Activity}.
 */
public class ActivityModule {
  private Activity activity;

  public ActivityModule(Activity activity) {
    this.activity = activity;
  }

  /**
   * Returns the Activity itself, so the Context and the Activity handed out by this module are one
   * object.
   */
  Context getContext() {
    return activity;
  }

  Activity getActivity() {
    return activity;
  }

  ArticleWebViewClient newArticleController(Context context, AppPreferences appPreferences, StatisticsTracker statisticsTracker, UrlActionHandler urlActionHandler) {
    return new ArticleWebViewClient(context, appPreferences, statisticsTracker, urlActionHandler);
  }

  ArticleReaderMenu newPageLoader(Context context, ViewHelper viewHelper, AppConfig appConfig) {
    return new ArticleReaderMenu(context, viewHelper, appConfig);
  }

  /**
   * The arguments are reordered: IssueOpener receives the IssueLoader second, then the
   * AudioPlayerHelper and the AudioPlayerObjectBus, so keep this mapping in step if either
   * signature changes.
   */
  IssueOpener newDrawerPresenter(Activity activity, AudioPlayerHelper view, AudioPlayerObjectBus bus, IssueLoader issueLoader) {
    return new IssueOpener(activity, issueLoader, view, bus);
  }

  ContentDrawerMenu newContentDrawerMenu(Context context, ViewHelper viewHelper, StatisticsTracker settingsManager, AppPreferences appPreferences) {
    return new ContentDrawerMenu(context, viewHelper, settingsManager, appPreferences);
  }

  SynchronousJavascriptInterface newJavascriptBridge() {
    return new SynchronousJavascriptInterface();
  }
}
