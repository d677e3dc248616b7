/*
 * Builds a MainPresenter2 from nine a_2 objects, one per constructor argument. get() calls each
 * one's get() and passes the results in constructor order, so the parameter order here must match
 * MainPresenter2's constructor. Each get() call creates a new presenter, and create and
 * createPresenter give static ways to build the factory or the presenter directly.
 */
package app.main;

import app.bus2.RxStringMessageBus;
import app.bus2.StateMessage;
import app.config.AppConfig;
import app.config.AppPreferences;
import app.config.LoginHelper;
import app.data.DataManager;
import app.util.DateFormatter;
import app.util.FileUtil;

import location.ContentGroup;

import v9.a_2;

/**
 * Holds the nine a_2 sources unchanged; nothing is resolved until get() runs.
 */
public final class MainPresenterFactory2 implements a_2 {
    private final a_2<DataManager> dataManagerProvider;
    private final a_2<RxStringMessageBus> messageBusProvider;
    private final a_2<AppPreferences> prefsProvider;
    private final a_2<AppConfig> brandingProvider;
    private final a_2<DateFormatter> appUtilsProvider;
	private final a_2<FileUtil> storageUtilsProvider;
    private final a_2<LoginHelper> subscriptionProvider;
    private final a_2<ContentGroup> locationSourceProvider;
    private final a_2<StateMessage> eventBusProvider;

    public MainPresenterFactory2(a_2<DataManager> dataManagerProvider,
                                 a_2<RxStringMessageBus> messageBusProvider,
                                 a_2<AppPreferences> prefsProvider,
                                 a_2<AppConfig> brandingProvider,
                                 a_2<DateFormatter> appUtilsProvider,
								 a_2<FileUtil> storageUtilsProvider,
                                 a_2<LoginHelper> subscriptionProvider,
                                 a_2<ContentGroup> locationSourceProvider,
                                 a_2<StateMessage> eventBusProvider
	) {

        this.dataManagerProvider = dataManagerProvider;
        this.messageBusProvider = messageBusProvider;
        this.prefsProvider = prefsProvider;
        this.brandingProvider = brandingProvider;
        this.appUtilsProvider = appUtilsProvider;
		this.storageUtilsProvider = storageUtilsProvider;
        this.subscriptionProvider =  subscriptionProvider;
        this.locationSourceProvider =  locationSourceProvider;
        this.eventBusProvider =  eventBusProvider;
    }

    /**
     * Resolves all nine dependencies on every call and returns a new MainPresenter2 each time, not
     * a shared instance.
     */
    @Override
    public MainPresenter2 get() {
        return createPresenter(this.dataManagerProvider.get(),
                this.messageBusProvider.get(),
                this.prefsProvider.get(),
                this.brandingProvider.get(),
                this.appUtilsProvider.get(),
				this.storageUtilsProvider.get(),
                this.subscriptionProvider.get(),
                this.locationSourceProvider.get(),
                this.eventBusProvider.get()
		);
    }

    /**
     * Static entry point that wraps the constructor and takes the same sources in the same order.
     */
    public static MainPresenterFactory2 create(a_2<DataManager> dataManagerProvider,
		a_2<RxStringMessageBus> messageBusProvider,
		a_2<AppPreferences> prefsProvider,
        a_2<AppConfig> brandingProvider,
        a_2<DateFormatter> appUtilsProvider,
		a_2<FileUtil> storageUtilsProvider,
        a_2<LoginHelper> subscriptionProvider,
        a_2<ContentGroup> locationSourceProvider,
        a_2<StateMessage> eventBusProvider
    ) {
        return new MainPresenterFactory2(dataManagerProvider,
                messageBusProvider,
                prefsProvider,
                brandingProvider,
                appUtilsProvider,
				storageUtilsProvider,
                subscriptionProvider,
                locationSourceProvider,
                eventBusProvider
	    );
    }

    /**
     * Creates the presenter from already resolved dependencies, mapping locationSource to the
     * presenter's location argument.
     */
    public static MainPresenter2 createPresenter(DataManager dataManager, RxStringMessageBus messageBus, AppPreferences prefs, AppConfig branding, DateFormatter appUtils, FileUtil storageUtils, LoginHelper subscription, ContentGroup locationSource, StateMessage eventBus) {
        return new MainPresenter2(dataManager, messageBus, prefs, branding, appUtils, storageUtils, subscription, locationSource, eventBus);
    }
}
