/*
 * Derives an IssueLoader from an IssueOpenManager. get() resolves the manager and passes it to
 * ServiceModule.asPresenter through the static provideSyncCoordinator. IssueOpenManager is the
 * type ReaderControllerFactory supplies, and IssueLoader is one of ActivityPresenterFactory's
 * inputs.
 */
package app.di2;

import app.inject.Provider;
import app.issue.IssueLoader;
import app.issue.IssueOpenManager;
import dagger.internal.Preconditions;

public final class SyncCoordinatorFactory implements Provider
{
  private final ServiceModule module;

  private final Provider<IssueOpenManager> stateProvider;

  public SyncCoordinatorFactory( ServiceModule module, Provider<IssueOpenManager> stateProvider )
  {
    this.module = module;
    this.stateProvider = stateProvider;
  }

  public static SyncCoordinatorFactory create( ServiceModule module,
                                                Provider<IssueOpenManager> stateProvider )
  {
    return new SyncCoordinatorFactory( module, stateProvider );
  }

  public static IssueLoader provideSyncCoordinator( ServiceModule module,
                                                              IssueOpenManager stateManager )
  {
    // Throws NullPointerException if asPresenter returns null.
    return Preconditions.checkNotNullFromProvides( module.asPresenter( stateManager ) );
  }

  @Override
  public IssueLoader get()
  {
    return provideSyncCoordinator( module, stateProvider.get() );
  }
}
