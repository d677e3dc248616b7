package app.di2;

import app.bus2.StateMessage;
import app.inject.Provider;
import dagger.internal.Preconditions;

/**
 * Supplies StateMessage from ComponentModule.newStateMessage.
 */
public final class SettingsCacheFactory implements Provider
{
	private final ComponentModule module;

	public SettingsCacheFactory( ComponentModule module )
	{
		this.module = module;
	}

	public static SettingsCacheFactory create( ComponentModule module )
	{
		return new SettingsCacheFactory( module );
	}

	/**
	 * A null result from the module throws NullPointerException.
	 */
	public static StateMessage provideSettingsCache( ComponentModule module )
	{
		return Preconditions.checkNotNullFromProvides( module.newStateMessage() );


	}

	@Override
	public StateMessage get()
	{
		return provideSettingsCache( module );
	}
}
