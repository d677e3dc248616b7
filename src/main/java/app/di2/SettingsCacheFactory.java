/*
 * Each get() calls ModuleFactories.provideStateMessage through the static provideSettingsCache. No
 * instance is kept here, and a null from the module raises NullPointerException.
 */
package app.di2;

import app.bus2.StateMessage;
import app.inject.Provider;
import dagger.internal.Preconditions;

/**
 * Supplies StateMessage from ModuleFactories.provideStateMessage.
 */
public final class SettingsCacheFactory implements Provider
{
	private final ModuleFactories module;

	public SettingsCacheFactory( ModuleFactories module )
	{
		this.module = module;
	}

	public static SettingsCacheFactory create( ModuleFactories module )
	{
		return new SettingsCacheFactory( module );
	}

	public static StateMessage provideSettingsCache( ModuleFactories module )
	{
		return Preconditions.checkNotNullFromProvides( module.provideStateMessage() );


	}

	@Override
	public StateMessage get()
	{
		return provideSettingsCache( module );
	}
}
