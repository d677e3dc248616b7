package app.di2;

import app.bus2.DashboardRefreshBus;
import app.inject.Provider;
import dagger.internal.Preconditions;

/**
 * Supplies DashboardRefreshBus from ComponentModule.newDashboardRefreshBus and needs no other
 * dependency.
 */
public final class CacheHelperFactory implements Provider
{
	private final ComponentModule module;

	public CacheHelperFactory( ComponentModule module )
	{
		this.module = module;
	}

	public static CacheHelperFactory create( ComponentModule module )
	{
		return new CacheHelperFactory( module );
	}

	/**
	 * A null result from the module throws NullPointerException.
	 */
	public static DashboardRefreshBus provideCacheHelper( ComponentModule module )
	{
		return Preconditions.checkNotNullFromProvides( module.newDashboardRefreshBus() );


	}

	@Override
	public DashboardRefreshBus get()
	{
		return provideCacheHelper( module );
	}
}
