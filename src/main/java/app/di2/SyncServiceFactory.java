/*
 * Produces a UrlActionHandler through ServiceModule.createSyncService, which constructs a new one
 * from seven dependencies. get() resolves a provider for each dependency and passes the values
 * straight through. The factory itself holds only the module and those providers.
 */
package app.di2;

import android.content.Context;

import app.config.AppConfig;
import app.config.AppPreferences;
import app.config.LoginHelper;
import app.data.DataManager;
import app.statistics.StatisticsTracker;
import app.util.DateFormatter;
import app.util.UrlActionHandler;
import m7.b_2;
import v9.a_2;

public final class SyncServiceFactory implements a_2<UrlActionHandler> {

   private final ServiceModule module;
   private final a_2<Context> contextProvider;
   private final a_2<DataManager> dataManagerProvider;
   private final a_2<AppPreferences> appPreferencesProvider;
   private final a_2<AppConfig> appConfigProvider;
   /**
    * LoginHelper is the type that ServiceModule.createUseCase returns, and it is resolved afresh
    * on each get().
    */
   private final a_2<LoginHelper> loginHelperProvider;
   private final a_2<StatisticsTracker> statisticsTrackerProvider;
   private final a_2<DateFormatter> dateFormatterProvider;

   /**
    * Stores references only, and none of the seven providers is asked for a value here.
    */
   public SyncServiceFactory(ServiceModule module, a_2<Context> contextProvider,
       a_2<DataManager> dataManagerProvider,
       a_2<AppPreferences> appPreferencesProvider, a_2<AppConfig> appConfigProvider,
       a_2<LoginHelper> loginHelperProvider,
       a_2<StatisticsTracker> statisticsTrackerProvider,
       a_2<DateFormatter> dateFormatterProvider) {
      this.module = module;
      this.contextProvider = contextProvider;
      this.dataManagerProvider = dataManagerProvider;
      this.appPreferencesProvider = appPreferencesProvider;
      this.appConfigProvider = appConfigProvider;
      this.loginHelperProvider = loginHelperProvider;
      this.statisticsTrackerProvider = statisticsTrackerProvider;
      this.dateFormatterProvider = dateFormatterProvider;
   }

   public static SyncServiceFactory create(ServiceModule module, a_2<Context> contextProvider,
       a_2<DataManager> dataManagerProvider,
       a_2<AppPreferences> appPreferencesProvider, a_2<AppConfig> appConfigProvider,
       a_2<LoginHelper> loginHelperProvider,
       a_2<StatisticsTracker> statisticsTrackerProvider,
       a_2<DateFormatter> dateFormatterProvider) {
      return new SyncServiceFactory(module, contextProvider, dataManagerProvider, appPreferencesProvider, appConfigProvider, loginHelperProvider, statisticsTrackerProvider, dateFormatterProvider);
   }

   /**
    * Forwards the seven values in the order createSyncService declares them. Since that method
    * calls new, each call gives b_2.c a fresh UrlActionHandler.
    */
   public static UrlActionHandler createSyncService(ServiceModule module, Context context,
       DataManager dataManager, AppPreferences appPreferences, AppConfig appConfig,
       LoginHelper loginHelper, StatisticsTracker statisticsTracker,
       DateFormatter dateFormatter) {
      return b_2.c(module.createSyncService(context, dataManager, appPreferences, appConfig, loginHelper, statisticsTracker, dateFormatter));
   }

   @Override
   public UrlActionHandler get() {
      // Resolves the providers left to right, from context to dateFormatter, then delegates. A
      // provider that throws stops the chain before the module is reached.
      return createSyncService(module, contextProvider.get(), dataManagerProvider.get(), appPreferencesProvider.get(), appConfigProvider.get(), loginHelperProvider.get(), statisticsTrackerProvider.get(), dateFormatterProvider.get());
   }
}
