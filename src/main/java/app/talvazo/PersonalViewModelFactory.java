/*
 * Adapts three dependency providers into a Provider of TalvaZoPresenter, whose constructor takes
 * them in the order DataManager, StatisticsTracker, DateFormatter.
 */
package app.talvazo;

import app.data.DataManager;
import app.statistics.StatisticsTracker;
import app.util.DateFormatter;
import app.inject.Provider;

/**
 * Provider that builds a fresh TalvaZoPresenter on every get(). It keeps providers rather than
 * instances, so each dependency is resolved again at each call.
 */
public final class PersonalViewModelFactory implements Provider<TalvaZoPresenter> {
    private final Provider<DataManager> storeProvider;
    private final Provider<StatisticsTracker> preferencesProvider;
    private final Provider<DateFormatter> configProvider;

    public PersonalViewModelFactory(Provider<DataManager> storeProvider, Provider<StatisticsTracker> preferencesProvider, Provider<DateFormatter> configProvider) {
        this.storeProvider = storeProvider;
        this.preferencesProvider = preferencesProvider;
        this.configProvider = configProvider;
    }

    /**
     * Equivalent to the constructor. Storing the providers resolves nothing, so a provider that
     * fails does so only later, inside get.
     */
    public static PersonalViewModelFactory create(Provider<DataManager> storeProvider, Provider<StatisticsTracker> preferencesProvider, Provider<DateFormatter> configProvider){
        return new PersonalViewModelFactory(storeProvider,preferencesProvider,configProvider);
    }

    /**
     * Needs no factory instance; get calls it after resolving each provider.
     */
    public static TalvaZoPresenter newInstance(DataManager store, StatisticsTracker preferences, DateFormatter config){
        return new TalvaZoPresenter(store,preferences,config);
    }

    @Override
    public TalvaZoPresenter get() {
        // The providers are called left to right in argument order, store, preferences, then
        // config, each time get runs.
        return newInstance(storeProvider.get(), preferencesProvider.get(),configProvider.get());
    }
}
