/*
 * Supplies MultishelfRowAdapter instances as an a_2 of row adapters. The constructor keeps twelve
 * a_2 values, one per adapter dependency, and each get() call takes one value from each and passes
 * them in constructor order to newInstance, which always builds a new adapter. create is a static
 * shorthand for the constructor, and newInstance can be called directly when the dependencies are
 * already at hand.
 */
package app.ui.multishelf;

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
import app.util.ViewHelper;

import download.DownloadJob;

import v9.a_2;

/**
 * Creates the adapter for the row (which also has the category title)
 */
public final class MultishelfRowAdapterFactory implements a_2<MultishelfRowAdapter> {

    /**
     * The type parameter of each field decides which constructor argument it feeds, in declaration
     * order from RxProgressBus to ViewHelper.
     */
    private final a_2<RxProgressBus> contextProvider;
    private final a_2<RxStringMessageBus> repositoryProvider;
    private final a_2<RxSetIssueActiveStatusBus> appConfigProvider;
    private final a_2<ModelStore> layoutProvider;
    private final a_2<IssueReadableBus> navigatorProvider;
    private final a_2<IssueCenterSpinnerBus> analyticsProvider;
    private final a_2<DownloadJob> downloadProvider;
    private final a_2<DateFormatter> imageProvider;
    private final a_2<DeviceHelper> layoutHelperProvider;
    private final a_2<AppPreferences> preferencesProvider;
    private final a_2<AppConfig> featureProvider;
    private final a_2<ViewHelper> textSizerProvider;

    /**
     * Parameters go one to one into the fields in the same order, so the argument order decides
     * which a_2 feeds which adapter dependency.
     */
    public MultishelfRowAdapterFactory(a_2<RxProgressBus> pdfManagerProvider, a_2<RxStringMessageBus> prefProvider, a_2<RxSetIssueActiveStatusBus> statusProvider, a_2<ModelStore> loaderProvider, a_2<IssueReadableBus> deleterProvider, a_2<IssueCenterSpinnerBus> dataStoreProvider, a_2<DownloadJob> prefStoreProvider, a_2<DateFormatter> sizerProvider, a_2<DeviceHelper> resolverProvider, a_2<AppPreferences> providerProvider, a_2<AppConfig> configProvider, a_2<ViewHelper> helperProvider) {
        this.contextProvider = pdfManagerProvider;
        this.repositoryProvider = prefProvider;
        this.appConfigProvider = statusProvider;
        this.layoutProvider = loaderProvider;
        this.navigatorProvider = deleterProvider;
        this.analyticsProvider = dataStoreProvider;
        this.downloadProvider = prefStoreProvider;
        this.imageProvider = sizerProvider;
        this.layoutHelperProvider = resolverProvider;
        this.preferencesProvider = providerProvider;
        this.featureProvider = configProvider;
        this.textSizerProvider = helperProvider;
    }

    public static MultishelfRowAdapterFactory create(a_2<RxProgressBus> pdfManagerProvider, a_2<RxStringMessageBus> prefProvider, a_2<RxSetIssueActiveStatusBus> statusProvider, a_2<ModelStore> loaderProvider, a_2<IssueReadableBus> deleterProvider, a_2<IssueCenterSpinnerBus> dataStoreProvider, a_2<DownloadJob> prefStoreProvider, a_2<DateFormatter> sizerProvider, a_2<DeviceHelper> resolverProvider, a_2<AppPreferences> providerProvider, a_2<AppConfig> configProvider, a_2<ViewHelper> helperProvider) {
        return new MultishelfRowAdapterFactory(pdfManagerProvider, prefProvider, statusProvider, loaderProvider, deleterProvider, dataStoreProvider, prefStoreProvider, sizerProvider, resolverProvider, providerProvider, configProvider, helperProvider);
    }

    /**
     * Arguments go straight to the MultishelfRowAdapter constructor in the same order; the new
     * adapter has no rows until setRowConfigs is called.
     */
    public static MultishelfRowAdapter newInstance(RxProgressBus pdfManager, RxStringMessageBus preferences, RxSetIssueActiveStatusBus tracker, ModelStore imageLoader, IssueReadableBus downloadManager, IssueCenterSpinnerBus dataStore, DownloadJob preferencesStore, DateFormatter textSizer, DeviceHelper issueCache, AppPreferences layoutHelper, AppConfig appConfig, ViewHelper deletedBus) {
        return new MultishelfRowAdapter(pdfManager, preferences, tracker, imageLoader, downloadManager, dataStore, preferencesStore, textSizer, issueCache, layoutHelper, appConfig, deletedBus);
    }

    /**
     * Each call reads all twelve a_2 values again and returns a separate adapter, so a caller that
     * needs one shared adapter has to keep it.
     */
    @Override
    public MultishelfRowAdapter get() {
        return newInstance(contextProvider.get(), repositoryProvider.get(), appConfigProvider.get(), layoutProvider.get(), navigatorProvider.get(), analyticsProvider.get(), downloadProvider.get(), imageProvider.get(), layoutHelperProvider.get(), preferencesProvider.get(), featureProvider.get(), textSizerProvider.get());
    }
}
