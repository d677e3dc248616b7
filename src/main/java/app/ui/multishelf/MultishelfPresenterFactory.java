/*
 * Builds MultishelfPresenter instances as an a_2 of presenters: the constructor keeps three a_2
 * values, and each get() call takes one value from each and passes them to newInstance, which
 * always creates a new presenter. create is a static shorthand for the constructor.
 */
package app.ui.multishelf;

import app.config.AppPreferences;
import app.data.DataManager;
import app.statistics.StatisticsTracker;

import v9.a_2;

public final class MultishelfPresenterFactory implements a_2<MultishelfPresenter> {
	private final a_2<DataManager> repositoryProvider;
	private final a_2<AppPreferences> preferencesProvider;
	private final a_2<StatisticsTracker> localStoreProvider;

	public MultishelfPresenterFactory(a_2<DataManager> dataManagerProvider, a_2<AppPreferences> preferencesHelperProvider, a_2<StatisticsTracker> localDataStoreProvider) {
		this.repositoryProvider = dataManagerProvider;
		this.preferencesProvider = preferencesHelperProvider;
		this.localStoreProvider = localDataStoreProvider;
	}

	public static MultishelfPresenterFactory create(a_2<DataManager> dataManagerProvider, a_2<AppPreferences> preferencesHelperProvider, a_2<StatisticsTracker> localDataStoreProvider) {
		return new MultishelfPresenterFactory(dataManagerProvider, preferencesHelperProvider, localDataStoreProvider);
	}

	public static MultishelfPresenter newInstance(DataManager dataManager, AppPreferences preferencesHelper, StatisticsTracker localDataStore) {
		return new MultishelfPresenter(dataManager, preferencesHelper, localDataStore);
	}

	/**
	 * Arguments follow the presenter constructor's order: data manager, preferences, statistics
	 * tracker.
	 */
	@Override
    public MultishelfPresenter get() {
		return newInstance(repositoryProvider.get(), preferencesProvider.get() , localStoreProvider.get());
	}
}
