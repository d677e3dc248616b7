/*
 * Builds an IssueOpener by asking a DialogFragmentHelper to create it from an Activity, an
 * IssueLoader, an AudioPlayerHelper and an AudioPlayerObjectBus. The four inputs are held as
 * suppliers and read only when get() runs. Each get() therefore asks all four suppliers again and
 * calls createNavigator again, rather than reusing an earlier IssueOpener.
 */
package app.di2;

import android.app.Activity;

import app.bus2.AudioPlayerObjectBus;
import audio.AudioPlayerHelper;
import app.issue.IssueLoader;
import app.issue.IssueOpener;

@SuppressWarnings("all")
public final class ActivityPresenterFactory2 implements v9.a_2<IssueOpener> {
  private final DialogFragmentHelper module;

  private final v9.a_2<Activity> activityProvider;

  /**
   * Field names do not follow the types: viewProvider gives IssueLoader, handlerProvider gives
   * AudioPlayerHelper, and analyticsProvider gives AudioPlayerObjectBus.
   */
  private final v9.a_2<IssueLoader> viewProvider;

  private final v9.a_2<AudioPlayerHelper> handlerProvider;

  private final v9.a_2<AudioPlayerObjectBus> analyticsProvider;

  public ActivityPresenterFactory2(DialogFragmentHelper module,
      v9.a_2<Activity> activityProvider, v9.a_2<IssueLoader> viewProvider,
      v9.a_2<AudioPlayerHelper> handlerProvider,
      v9.a_2<AudioPlayerObjectBus> analyticsProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.viewProvider = viewProvider;
    this.handlerProvider = handlerProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public IssueOpener get() {
    // Java evaluates the arguments left to right, so the suppliers are read in the order Activity,
    // IssueLoader, AudioPlayerHelper, AudioPlayerObjectBus, which is also the parameter order of
    // provideActivityPresenter.
    return provideActivityPresenter(module, activityProvider.get(), viewProvider.get(), handlerProvider.get(), analyticsProvider.get());
  }

  public static ActivityPresenterFactory2 create(DialogFragmentHelper module,
      v9.a_2<Activity> activityProvider, v9.a_2<IssueLoader> viewProvider,
      v9.a_2<AudioPlayerHelper> handlerProvider,
      v9.a_2<AudioPlayerObjectBus> analyticsProvider) {
    return new ActivityPresenterFactory2(module, activityProvider, viewProvider, handlerProvider, analyticsProvider);
  }

  /**
   * Static, so a caller that already holds the four values can build an IssueOpener without a
   * factory instance; the helper's result passes through m7.b_2.c before it is returned.
   */
  public static IssueOpener provideActivityPresenter(DialogFragmentHelper instance,
      Activity activity, IssueLoader view, AudioPlayerHelper handler,
      AudioPlayerObjectBus analytics) {
    return m7.b_2.c(instance.createNavigator(activity, view, handler, analytics));
  }
}
