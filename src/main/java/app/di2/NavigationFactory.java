/*
 * Supplies a ProgressTracker from AppModule.provideAuthInterceptor, giving it the RxProgressBus
 * from the one stored provider. On each call, get() resolves the bus and goes through the static
 * provideNavigation.
 */
package app.di2;

import app.bus.RxProgressBus;
import app.download.ProgressTracker;
import app.inject.Provider;
import dagger.internal.Preconditions;

public final class NavigationFactory implements Provider
{
	private final AppModule module;

	private final Provider<RxProgressBus> eventProvider;

	public NavigationFactory( AppModule module, Provider<RxProgressBus> eventProvider )
	{
		this.module = module;
		this.eventProvider = eventProvider;
	}

	public static NavigationFactory create( AppModule module,
                                          Provider<RxProgressBus> eventProvider )
	{
		return new NavigationFactory( module, eventProvider );
	}

	public static ProgressTracker provideNavigation( AppModule module,
                                                          RxProgressBus eventBus )
	{
		// Throws NullPointerException if provideAuthInterceptor returns null. Whether one tracker
		// is shared depends on the module and the bus provider.
		return Preconditions.checkNotNullFromProvides( module.provideAuthInterceptor( eventBus ) );


	}

	@Override
	public ProgressTracker get()
	{
		return provideNavigation( module, eventProvider.get() );
	}
}
