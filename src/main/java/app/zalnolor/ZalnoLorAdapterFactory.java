/*
 * Supplies ZalnoLorAdapter instances: the constructor or newInstance stores eleven suppliers, and
 * each get() call pulls one value from every supplier and passes them, in a fixed order, to
 * createAdapter. Because every get() runs the ZalnoLorAdapter constructor, each call yields a
 * separate adapter whose issue list starts empty until bindIssues is called on it.
 */
package app.zalnolor;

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

/**
 * Builds a ZalnoLorAdapter from eleven providers. Each field is identified by its type parameter,
 * not by its name.
 */
public final class ZalnoLorAdapterFactory implements v9.a_2 {
    /**
     * Supplies the RxProgressBus, the adapter's first constructor argument, whatever the field
     * name suggests.
     */
    private final v9.a_2<RxProgressBus> fragmentProvider;

    /**
     * Supplies the RxStringMessageBus, passed second.
     */
    private final v9.a_2<RxStringMessageBus> analyticsProvider;

    /**
     * Supplies the RxSetIssueActiveStatusBus, passed third.
     */
    private final v9.a_2<RxSetIssueActiveStatusBus> viewModelProvider;

    /**
     * Supplies the ModelStore, passed fourth; the adapter keeps it as deletedBus and subscribes to
     * its deletion events.
     */
    private final v9.a_2<ModelStore> presenterProvider;

    /**
     * Supplies the IssueReadableBus, passed fifth.
     */
    private final v9.a_2<IssueReadableBus> actionModeCallbackProvider;

    /**
     * Supplies the IssueCenterSpinnerBus, passed sixth.
     */
    private final v9.a_2<IssueCenterSpinnerBus> selectionProvider;

    /**
     * Supplies the DownloadJob, passed seventh.
     */
    private final v9.a_2<DownloadJob> trackerProvider;

    /**
     * Supplies the DateFormatter, passed eighth; the adapter keeps it in its dataStore field.
     */
    private final v9.a_2<DateFormatter> repositoryProvider;

    /**
     * Supplies the DeviceHelper, passed ninth and kept by the adapter as preferences.
     */
    private final v9.a_2<DeviceHelper> settingsProvider;

    /**
     * Supplies the AppPreferences, passed tenth and kept by the adapter as issueCache.
     */
    private final v9.a_2<AppPreferences> preferencesProvider;

    /**
     * Supplies the AppConfig, passed eleventh and kept by the adapter as networkClient.
     */
    private final v9.a_2<AppConfig> networkHelperProvider;

    public ZalnoLorAdapterFactory(
            v9.a_2<RxProgressBus> fragmentProvider,
            v9.a_2<RxStringMessageBus> analyticsProvider,
            v9.a_2<RxSetIssueActiveStatusBus> viewModelProvider,
            v9.a_2<ModelStore> presenterProvider,
            v9.a_2<IssueReadableBus> actionModeCallbackProvider,
            v9.a_2<IssueCenterSpinnerBus> selectionProvider,
            v9.a_2<DownloadJob> trackerProvider,
            v9.a_2<DateFormatter> repositoryProvider,
            v9.a_2<DeviceHelper> settingsProvider,
            v9.a_2<AppPreferences> preferencesProvider,
            v9.a_2<AppConfig> networkHelperProvider) {
        this.fragmentProvider = fragmentProvider;
        this.analyticsProvider = analyticsProvider;
        this.viewModelProvider = viewModelProvider;
        this.presenterProvider = presenterProvider;
        this.actionModeCallbackProvider = actionModeCallbackProvider;
        this.selectionProvider = selectionProvider;
        this.trackerProvider = trackerProvider;
        this.repositoryProvider = repositoryProvider;
        this.settingsProvider = settingsProvider;
        this.preferencesProvider = preferencesProvider;
        this.networkHelperProvider = networkHelperProvider;
    }

    /**
     * Same as the constructor; it only stores the suppliers and does not call get() on any of
     * them.
     */
    public static ZalnoLorAdapterFactory newInstance(
            v9.a_2<RxProgressBus> fragmentProvider,
            v9.a_2<RxStringMessageBus> analyticsProvider,
            v9.a_2<RxSetIssueActiveStatusBus> viewModelProvider,
            v9.a_2<ModelStore> presenterProvider,
            v9.a_2<IssueReadableBus> actionModeCallbackProvider,
            v9.a_2<IssueCenterSpinnerBus> selectionProvider,
            v9.a_2<DownloadJob> trackerProvider,
            v9.a_2<DateFormatter> repositoryProvider,
            v9.a_2<DeviceHelper> settingsProvider,
            v9.a_2<AppPreferences> preferencesProvider,
            v9.a_2<AppConfig> networkHelperProvider) {
        return new ZalnoLorAdapterFactory(
                fragmentProvider, analyticsProvider, viewModelProvider, presenterProvider, actionModeCallbackProvider, selectionProvider, trackerProvider, repositoryProvider, settingsProvider, preferencesProvider, networkHelperProvider);
    }

    /**
     * Arguments are passed by position. Their order must match the ZalnoLorAdapter constructor:
     * progress bus, string message bus, active status bus, ModelStore, readable bus, spinner bus,
     * DownloadJob, DateFormatter, DeviceHelper, AppPreferences, AppConfig.
     */
    public static ZalnoLorAdapter createAdapter(RxProgressBus fragment,
                                                RxStringMessageBus analytics,
                                                RxSetIssueActiveStatusBus viewModel,
                                                ModelStore presenter, IssueReadableBus actionModeCallback,
                                                IssueCenterSpinnerBus selection, 
                                                DownloadJob tracker,
                                                DateFormatter repository, 
                                                DeviceHelper settings, 
                                                AppPreferences preferences,
                                                AppConfig networkHelper) {
        // A plain static call, usable without a factory instance when all eleven values are
        // already at hand.
        return new ZalnoLorAdapter(fragment, analytics, viewModel, presenter, actionModeCallback, selection, tracker, repository, settings, preferences, networkHelper);
    }

    /**
     * Calls get() on every supplier in field order at each invocation; nothing is cached in this
     * class, so whether the buses are shared between adapters depends only on what each supplier
     * returns.
     */
    @Override
    public ZalnoLorAdapter get() {
        return createAdapter(fragmentProvider.get(), analyticsProvider.get(), viewModelProvider.get(), presenterProvider.get(), actionModeCallbackProvider.get(), selectionProvider.get(), trackerProvider.get(), repositoryProvider.get(), settingsProvider.get(), preferencesProvider.get(), networkHelperProvider.get());
    }
}
