/*
 * Wraps one ModuleFactories instance. On every get() it asks that instance for a
 * DashboardRefreshBus through the static provideCacheHelper and rejects a null result.
 */
package app.di2;

import app.bus2.DashboardRefreshBus;
import app.inject.Provider;
import dagger.internal.Preconditions;

/**
 * Supplies DashboardRefreshBus from ModuleFactories.provideDashboardRefreshBus and needs no other
 * dependency.
 */
public final class CacheHelperFactory implements Provider
{
	private final ModuleFactories module;

	public CacheHelperFactory( ModuleFactories module )
	{
		this.module = module;
	}

	public static CacheHelperFactory create( ModuleFactories module )
	{
		return new CacheHelperFactory( module );
	}

	public static DashboardRefreshBus provideCacheHelper( ModuleFactories module )
	{
		// Throws NullPointerException if provideDashboardRefreshBus returns null. Whether calls
		// share one bus depends on ModuleFactories.
		return Preconditions.checkNotNullFromProvides( module.provideDashboardRefreshBus() );


	}

	@Override
	public DashboardRefreshBus get()
	{
		return provideCacheHelper( module );
	}
}
