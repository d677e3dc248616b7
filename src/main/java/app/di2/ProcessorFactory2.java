/*
 * Supplies a ConnectivityMonitor by resolving five providers and handing their values, in order,
 * to AppModule.provideIssueRepository. The module's result passes through b_2.c before get()
 * returns it.
 */
package app.di2;

import android.content.Context;

import app.bus2.ClockSource;
import app.config.AppConfig;
import app.config.AppPreferences;
import app.network.ConnectivityMonitor;
import app.statistics.StatisticsTracker;
import m7.b_2;
import v9.a_2;

public final class ProcessorFactory2 implements a_2<ConnectivityMonitor> {

   private final AppModule module;
   private final a_2<Context> contextProvider;
   private final a_2<AppConfig> appConfigProvider;
   /**
    * ClockSource and StatisticsTracker fill the third and fourth arguments. The order of these
    * fields matches the parameter order of provideIssueRepository.
    */
   private final a_2<ClockSource> clockSourceProvider;
   private final a_2<StatisticsTracker> statisticsTrackerProvider;
   private final a_2<AppPreferences> appPreferencesProvider;

   /**
    * Only stores the six references, and no provider is called until get().
    */
   public ProcessorFactory2(AppModule module, a_2<Context> contextProvider,
       a_2<AppConfig> appConfigProvider, a_2<ClockSource> clockSourceProvider,
       a_2<StatisticsTracker> statisticsTrackerProvider,
       a_2<AppPreferences> appPreferencesProvider) {
      this.module = module;
      this.contextProvider = contextProvider;
      this.appConfigProvider = appConfigProvider;
      this.clockSourceProvider = clockSourceProvider;
      this.statisticsTrackerProvider = statisticsTrackerProvider;
      this.appPreferencesProvider = appPreferencesProvider;
   }

   public static ProcessorFactory2 create(AppModule module, a_2<Context> contextProvider,
       a_2<AppConfig> appConfigProvider, a_2<ClockSource> clockSourceProvider,
       a_2<StatisticsTracker> statisticsTrackerProvider,
       a_2<AppPreferences> appPreferencesProvider) {
      return new ProcessorFactory2(module, contextProvider, appConfigProvider, clockSourceProvider,
          statisticsTrackerProvider, appPreferencesProvider);
   }

   /**
    * Returns a ConnectivityMonitor although it is named for a repository. It forwards all five
    * values unchanged and can be called without creating a factory.
    */
   public static ConnectivityMonitor provideIssueRepository(AppModule module, Context context,
       AppConfig appConfig, ClockSource clockSource, StatisticsTracker statisticsTracker,
       AppPreferences appPreferences) {
      return b_2.c(module.provideIssueRepository(context, appConfig, clockSource, statisticsTracker, appPreferences));
   }

   @Override
   public ConnectivityMonitor get() {
      // Arguments are evaluated left to right, so the context provider is asked first and the
      // preferences provider last, again on every get(). A provider that throws stops the call
      // before the module is reached.
      return provideIssueRepository(module, contextProvider.get(), appConfigProvider.get(), clockSourceProvider.get(), statisticsTrackerProvider.get(), appPreferencesProvider.get());
   }
}
