/*
 * Builds a StatisticsTracker from eight providers through ServiceModule.createWorkScheduler, which
 * passes the same eight values to the StatisticsTracker constructor in the same order. Each get()
 * resolves every provider anew. Because the shown module method calls new, each get() hands a
 * fresh StatisticsTracker to b_2.c.
 */
package app.di2;

import android.content.Context;

import androidx.work.WorkManager;

import app.config.AppConfig;
import app.config.AppPreferences;
import app.data.DataManager;
import app.statistics.StatisticsTracker;
import app.util.DateFormatter;
import app.util.DeviceHelper;
import app.util.FileUtil;
import m7.b_2;
import v9.a_2;

public final class WorkSchedulerFactory implements a_2<StatisticsTracker> {

   private final ServiceModule module;
   private final a_2<Context> contextProvider;
   private final a_2<DataManager> dataManagerProvider;
   private final a_2<AppPreferences> appPreferencesProvider;
   private final a_2<AppConfig> appConfigProvider;
   /**
    * DeviceHelper, FileUtil and DateFormatter are the types that
    * ServiceModule.createSecurityHelper, createPreferences and createRepository return.
    */
   private final a_2<DeviceHelper> deviceHelperProvider;
   private final a_2<FileUtil> fileUtilProvider;
   private final a_2<DateFormatter> dateFormatterProvider;
   /**
    * This provider supplies the androidx.work WorkManager, which no ServiceModule method builds.
    */
   private final a_2<WorkManager> workManagerProvider;

   /**
    * Keeps the module and eight providers. Nothing is resolved at construction, so the factory can
    * be created before its providers are able to yield values.
    */
   public WorkSchedulerFactory(ServiceModule module, a_2<Context> contextProvider,
       a_2<DataManager> dataManagerProvider,
       a_2<AppPreferences> appPreferencesProvider, a_2<AppConfig> appConfigProvider,
       a_2<DeviceHelper> deviceHelperProvider, a_2<FileUtil> fileUtilProvider,
       a_2<DateFormatter> dateFormatterProvider,
       a_2<WorkManager> workManagerProvider) {
      this.module = module;
      this.contextProvider = contextProvider;
      this.dataManagerProvider = dataManagerProvider;
      this.appPreferencesProvider = appPreferencesProvider;
      this.appConfigProvider = appConfigProvider;
      this.deviceHelperProvider = deviceHelperProvider;
      this.fileUtilProvider = fileUtilProvider;
      this.dateFormatterProvider = dateFormatterProvider;
      this.workManagerProvider = workManagerProvider;
   }

   public static WorkSchedulerFactory create(ServiceModule module,
       a_2<Context> contextProvider, a_2<DataManager> dataManagerProvider,
       a_2<AppPreferences> appPreferencesProvider, a_2<AppConfig> appConfigProvider,
       a_2<DeviceHelper> deviceHelperProvider, a_2<FileUtil> fileUtilProvider,
       a_2<DateFormatter> dateFormatterProvider,
       a_2<WorkManager> workManagerProvider) {
      return new WorkSchedulerFactory(module, contextProvider, dataManagerProvider, appPreferencesProvider, appConfigProvider, deviceHelperProvider, fileUtilProvider, dateFormatterProvider, workManagerProvider);
   }

   /**
    * A static form of get() that takes values already resolved and forwards them unchanged.
    */
   public static StatisticsTracker createWorkScheduler(ServiceModule module, Context context,
       DataManager dataManager, AppPreferences appPreferences, AppConfig appConfig,
       DeviceHelper deviceHelper, FileUtil fileUtil, DateFormatter dateFormatter,
       WorkManager workManager) {
      return b_2.c(module.createWorkScheduler(context, dataManager, appPreferences, appConfig, deviceHelper, fileUtil, dateFormatter, workManager));
   }

   @Override
   public StatisticsTracker get() {
      // Arguments resolve left to right, from the context to the workManager. If any provider
      // throws, the module is never called.
      return createWorkScheduler(module, contextProvider.get(), dataManagerProvider.get(), appPreferencesProvider.get(), appConfigProvider.get(), deviceHelperProvider.get(), fileUtilProvider.get(), dateFormatterProvider.get(), workManagerProvider.get());
   }
}
