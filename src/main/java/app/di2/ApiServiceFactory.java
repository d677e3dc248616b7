/*
 * Supplies a TtsPlayer by passing a Context, AppPreferences, DataManager, StatisticsTracker and
 * DeviceHelper to AppModule.provideSyncManager. create or the constructor stores the module and
 * the five providers. get() resolves each provider on every call and forwards the values to the
 * static provideApiService, which null-checks what the module returns, and no instance is kept
 * here.
 */
package app.di2;

import android.content.Context;

import app.config.AppPreferences;
import app.data.DataManager;
import app.inject.Provider;
import app.statistics.StatisticsTracker;
import app.tts.TtsPlayer;
import app.util.DeviceHelper;
import dagger.internal.Preconditions;

public final class ApiServiceFactory implements Provider
{
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<AppPreferences> sessionProvider;

  private final Provider<DataManager> dataProvider;

  private final Provider<StatisticsTracker> prefsProvider;

  private final Provider<DeviceHelper> clientProvider;

  /**
   * Holds the providers without resolving them, so building the factory does not build any
   * dependency; that happens only in get().
   */
  public ApiServiceFactory( AppModule module, Provider<Context> contextProvider,
                            Provider<AppPreferences> sessionProvider,
                            Provider<DataManager> dataProvider,
                            Provider<StatisticsTracker> prefsProvider,  Provider<DeviceHelper> clientProvider )
  {
    this.module = module;
    this.contextProvider = contextProvider;
    this.sessionProvider = sessionProvider;
    this.dataProvider = dataProvider;
    this.prefsProvider = prefsProvider;

    this.clientProvider = clientProvider;
  }

  public static ApiServiceFactory create( AppModule module,
                                          Provider<Context> contextProvider, Provider<AppPreferences> sessionProvider,
                                          Provider<DataManager> dataProvider,
                                          Provider<StatisticsTracker> prefsProvider,
                                          Provider<DeviceHelper> clientProvider )
  {
    return new ApiServiceFactory( module, contextProvider, sessionProvider,
                                  dataProvider,
                                  prefsProvider,
                                  clientProvider );
  }

  /**
   * Static form for callers that already hold the five values. The argument order matches
   * provideSyncManager's parameters.
   */
  public static TtsPlayer provideApiService( AppModule module, Context context,
                                             AppPreferences appPreferences, DataManager dataManager,
                                             StatisticsTracker statisticsTracker, DeviceHelper deviceHelper )
  {
    // Throws NullPointerException if provideSyncManager returns null.
    return Preconditions.checkNotNullFromProvides( module.provideSyncManager( context, appPreferences,
                                                                              dataManager,
                                                                              statisticsTracker,
                                                                              deviceHelper ) );
  }

  @Override
  public TtsPlayer get()
  {
    // Java evaluates the provider calls left to right in parameter order before the module call.
    // If any provider throws, the module is never reached.
    return provideApiService( module, contextProvider.get(), sessionProvider.get(),
                              dataProvider.get(),
                              prefsProvider.get(),
                              clientProvider.get() );
  }
}
