/*
 * Supplies a BookmarkSync built by ServiceModule.createHttpClient from eight dependencies. The
 * constructor keeps the module and one v9.a_2 source per dependency. get() asks each source in
 * field order and passes the values through the static proxyProvideUseCase, returning what
 * m7.b_2.c gives for the module's result. create is the static form of the constructor. No built
 * object is kept, so every get() reaches the module method again.
 */
package app.di2;

import android.content.Context;
import app.bus2.RxStringMessageBus;
import app.config.AppConfig;
import app.config.AppPreferences;
import app.data.DataManager;
import app.network4.BookmarkSync;
import app.statistics.StatisticsTracker;
import app.util.DateFormatter;
import app.util.DeviceHelper;

public final class UseCaseFactory2 implements v9.a_2<BookmarkSync> {
  private final ServiceModule module;

  private final v9.a_2<Context> contextProvider;

  private final v9.a_2<DataManager> dataManagerProvider;

  private final v9.a_2<AppPreferences> appPreferencesProvider;

  private final v9.a_2<AppConfig> appConfigProvider;

  private final v9.a_2<StatisticsTracker> statisticsTrackerProvider;

  /**
   * RxStringMessageBus is one of the types that ModuleFactories.provideRxStringMessageBus
   * constructs with no arguments.
   */
  private final v9.a_2<RxStringMessageBus> rxStringMessageBusProvider;

  /**
   * DateFormatter is also a product of this package, made through DateFormatterFactory.
   */
  private final v9.a_2<DateFormatter> dateFormatterProvider;

  private final v9.a_2<DeviceHelper> deviceHelperProvider;

  public UseCaseFactory2(ServiceModule module, v9.a_2<Context> contextProvider,
      v9.a_2<DataManager> dataManagerProvider, v9.a_2<AppPreferences> appPreferencesProvider,
      v9.a_2<AppConfig> appConfigProvider,
      v9.a_2<StatisticsTracker> statisticsTrackerProvider,
      v9.a_2<RxStringMessageBus> rxStringMessageBusProvider,
      v9.a_2<DateFormatter> dateFormatterProvider, v9.a_2<DeviceHelper> deviceHelperProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.dataManagerProvider = dataManagerProvider;
    this.appPreferencesProvider = appPreferencesProvider;
    this.appConfigProvider = appConfigProvider;
    this.statisticsTrackerProvider = statisticsTrackerProvider;
    this.rxStringMessageBusProvider = rxStringMessageBusProvider;
    this.dateFormatterProvider = dateFormatterProvider;
    this.deviceHelperProvider = deviceHelperProvider;
  }

  @Override
  public BookmarkSync get() {
    // Arguments are evaluated left to right, so the Context is read first and the DeviceHelper
    // last. An exception from any source stops the call before createHttpClient runs.
    return proxyProvideUseCase(module, contextProvider.get(), dataManagerProvider.get(), appPreferencesProvider.get(), appConfigProvider.get(), statisticsTrackerProvider.get(), rxStringMessageBusProvider.get(), dateFormatterProvider.get(), deviceHelperProvider.get());
  }

  public static UseCaseFactory2 create(ServiceModule module, v9.a_2<Context> contextProvider,
      v9.a_2<DataManager> dataManagerProvider, v9.a_2<AppPreferences> appPreferencesProvider,
      v9.a_2<AppConfig> appConfigProvider,
      v9.a_2<StatisticsTracker> statisticsTrackerProvider,
      v9.a_2<RxStringMessageBus> rxStringMessageBusProvider,
      v9.a_2<DateFormatter> dateFormatterProvider, v9.a_2<DeviceHelper> deviceHelperProvider) {
    return new UseCaseFactory2(module, contextProvider, dataManagerProvider, appPreferencesProvider, appConfigProvider, statisticsTrackerProvider, rxStringMessageBusProvider, dateFormatterProvider, deviceHelperProvider);
  }

  public static BookmarkSync proxyProvideUseCase(ServiceModule instance, Context context,
      DataManager dataManager, AppPreferences appPreferences, AppConfig appConfig,
      StatisticsTracker statisticsTracker, RxStringMessageBus rxStringMessageBus,
      DateFormatter dateFormatter, DeviceHelper deviceHelper) {
    // The module method is createHttpClient although a BookmarkSync comes back. Its parameters
    // follow the order used here, so adding or moving a dependency means editing both sides
    // together.
    return m7.b_2.c(instance.createHttpClient(context, dataManager, appPreferences, appConfig, statisticsTracker, rxStringMessageBus, dateFormatter, deviceHelper));
  }
}
