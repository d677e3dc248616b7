/*
 * Builds IssueGridAdapter instances from eleven held objects of type a_2, one per constructor
 * argument. The constructor and create only store them. get calls get on each in the adapter's
 * parameter order and hands the results to newInstance, which calls the adapter constructor. Every
 * call to get creates a new adapter, since nothing is cached here. The static newInstance can also
 * be used on its own with ready-made arguments.
 */
package fenlatro;

import app.bus.IssueCenterSpinnerBus;
import app.bus.IssueReadableBus;
import app.bus.RxProgressBus;
import app.bus2.ModelStore;
import app.bus2.RxSetIssueActiveStatusBus;
import app.bus2.RxStringMessageBus;
import app.config.AppConfig;
import app.config.AppPreferences;
import app.util.DateFormatter;
import app.util.DeviceHelper;

import download.DownloadJob;

import v9.a_2;

public final class IssueGridAdapterFactory implements a_2<IssueGridAdapter> {
    /**
     * Fields keep the parameter names of the adapter constructor, not the names of the adapter
     * fields they end up in. For example, imageLoaderProvider feeds progressBus, debugLogProvider
     * feeds downloadManager and featureFlagsProvider feeds networkClient.
     */
    private final a_2<RxProgressBus> imageLoaderProvider;

    private final a_2<RxStringMessageBus> regionSettingsProvider;

    private final a_2<RxSetIssueActiveStatusBus> configProvider;

    private final a_2<ModelStore> shelfRouterProvider;

    private final a_2<IssueReadableBus> pageInfoProvider;

    private final a_2<IssueCenterSpinnerBus> viewHolderFactoryProvider;

    private final a_2<DownloadJob> debugLogProvider;

    private final a_2<DateFormatter> issueRepositoryProvider;

    private final a_2<DeviceHelper> stateStoreProvider;

    private final a_2<AppPreferences> cacheTimerProvider;

    private final a_2<AppConfig> featureFlagsProvider;

    public IssueGridAdapterFactory(a_2<RxProgressBus> imageLoaderProvider,
                                   a_2<RxStringMessageBus> regionSettingsProvider,
                                   a_2<RxSetIssueActiveStatusBus> configProvider,
                                   a_2<ModelStore> shelfRouterProvider,
                                   a_2<IssueReadableBus> pageInfoProvider,
                                   a_2<IssueCenterSpinnerBus> viewHolderFactoryProvider,
                                   a_2<DownloadJob> debugLogProvider,
                                   a_2<DateFormatter> issueRepositoryProvider,
                                   a_2<DeviceHelper> stateStoreProvider,
                                   a_2<AppPreferences> cacheTimerProvider,
                                   a_2<AppConfig> featureFlagsProvider) {
        this.imageLoaderProvider = imageLoaderProvider;
        this.regionSettingsProvider = regionSettingsProvider;
        this.configProvider = configProvider;
        this.shelfRouterProvider = shelfRouterProvider;
        this.pageInfoProvider = pageInfoProvider;
        this.viewHolderFactoryProvider = viewHolderFactoryProvider;
        this.debugLogProvider = debugLogProvider;
        this.issueRepositoryProvider = issueRepositoryProvider;
        this.stateStoreProvider = stateStoreProvider;
        this.cacheTimerProvider = cacheTimerProvider;
        this.featureFlagsProvider = featureFlagsProvider;
    }

    /**
     * Does the same as the constructor, as a static entry point.
     */
    public static IssueGridAdapterFactory create(a_2<RxProgressBus> imageLoaderProvider,
                                                 a_2<RxStringMessageBus> regionSettingsProvider,
                                                 a_2<RxSetIssueActiveStatusBus> configProvider,
                                                 a_2<ModelStore> shelfRouterProvider,
                                                 a_2<IssueReadableBus> pageInfoProvider,
                                                 a_2<IssueCenterSpinnerBus> viewHolderFactoryProvider,
                                                 a_2<DownloadJob> debugLogProvider,
                                                 a_2<DateFormatter> issueRepositoryProvider,
                                                 a_2<DeviceHelper> stateStoreProvider,
                                                 a_2<AppPreferences> cacheTimerProvider,
                                                 a_2<AppConfig> featureFlagsProvider) {
        return new IssueGridAdapterFactory(imageLoaderProvider, regionSettingsProvider, configProvider, shelfRouterProvider, pageInfoProvider, viewHolderFactoryProvider, debugLogProvider, issueRepositoryProvider, stateStoreProvider, cacheTimerProvider, featureFlagsProvider);
    }

    public static IssueGridAdapter newInstance(RxProgressBus imageLoader,
          RxStringMessageBus regionSettings,
          RxSetIssueActiveStatusBus config,
          ModelStore shelfRouter,
          IssueReadableBus pageInfo,
          IssueCenterSpinnerBus viewHolderFactory,
          DownloadJob debugLog,
          DateFormatter issueRepository,
          DeviceHelper stateStore,
          AppPreferences cacheTimer,
          AppConfig featureFlags) {
        // Argument order must match the IssueGridAdapter constructor, parameter by parameter.
        return new IssueGridAdapter(imageLoader, regionSettings, config, shelfRouter, pageInfo, viewHolderFactory, debugLog, issueRepository, stateStore, cacheTimer, featureFlags);
    }

    @Override
    public IssueGridAdapter get() {
        // Asks every held object again on each call, so the adapter gets whatever each get returns
        // at that moment.
        return newInstance(imageLoaderProvider.get(), regionSettingsProvider.get(), configProvider.get(), shelfRouterProvider.get(), pageInfoProvider.get(), viewHolderFactoryProvider.get(), debugLogProvider.get(), issueRepositoryProvider.get(), stateStoreProvider.get(), cacheTimerProvider.get(), featureFlagsProvider.get());
    }
}
