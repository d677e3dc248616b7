/*
 * Builds an IssueOpener in two steps. create stores the module and four providers. Each get() then
 * resolves every provider and passes the values to the static providePresenter, which delegates to
 * the module and null-checks the result.
 */
package app.di2;

import android.app.Activity;

import app.bus2.AudioPlayerObjectBus;
import audio.AudioPlayerHelper;
import app.inject.Provider;
import app.issue.IssueLoader;
import app.issue.IssueOpener;
import dagger.internal.Preconditions;

/**
 * Supplies IssueOpener via ActivityModule.newDrawerPresenter, using the activity,
 * AudioPlayerHelper, AudioPlayerObjectBus and IssueLoader providers.
 */
public final class ActivityPresenterFactory implements Provider
{
  private final ActivityModule module;

  private final Provider<Activity> activityProvider;

  private final Provider<AudioPlayerHelper> navigatorProvider;

  private final Provider<AudioPlayerObjectBus> dataProvider;

  private final Provider<IssueLoader> stateProvider;

  public ActivityPresenterFactory( ActivityModule module, Provider<Activity> activityProvider,
                                   Provider<AudioPlayerHelper> navigatorProvider,
                                   Provider<AudioPlayerObjectBus> dataProvider,
                                   Provider<IssueLoader> stateProvider )
  {
    this.module = module;
    this.activityProvider = activityProvider;
    this.navigatorProvider = navigatorProvider;
    this.dataProvider = dataProvider;
    this.stateProvider = stateProvider;
  }

  public static ActivityPresenterFactory create( ActivityModule module,
                                                Provider<Activity> activityProvider,
                                                Provider<AudioPlayerHelper> navigatorProvider,
                                                Provider<AudioPlayerObjectBus> dataProvider,
                                                Provider<IssueLoader> stateProvider )
  {
    return new ActivityPresenterFactory( module, activityProvider, navigatorProvider, dataProvider,
                                         stateProvider );
  }

  /**
   * Can be called directly with values that are already resolved. The four dependencies go to
   * newDrawerPresenter in the same order they are declared here.
   */
  public static IssueOpener providePresenter( ActivityModule module, Activity activity,
                                                  AudioPlayerHelper navigator,
                                                  AudioPlayerObjectBus dataBus,
                                                  IssueLoader navStateProvider )
  {
    // checkNotNullFromProvides throws NullPointerException if newDrawerPresenter returns null, so
    // callers never receive a null IssueOpener.
    return Preconditions.checkNotNullFromProvides( module.newDrawerPresenter( activity, navigator, dataBus, navStateProvider ) );
  }

  @Override
  public IssueOpener get()
  {
    // Nothing is cached. Each call queries all four providers again and calls the module again, so
    // whether the same IssueOpener comes back depends on those providers and on
    // newDrawerPresenter.
    return providePresenter( module, activityProvider.get(), navigatorProvider.get(), dataProvider.get(),
                             stateProvider.get() );
  }
}
