package app.di2;

import app.bus2.JobMessage;
import app.inject.Provider;
import dagger.internal.Preconditions;

/**
 * Supplies JobMessage from ComponentModule.newJobMessage.
 */
public final class FileCacheFactory implements Provider
{
	private final ComponentModule module;

	public FileCacheFactory( ComponentModule module )
	{
		this.module = module;
	}

	public static FileCacheFactory create( ComponentModule module )
	{
		return new FileCacheFactory( module );
	}

	/**
	 * A null result from the module throws NullPointerException.
	 */
	public static JobMessage provideFileCache( ComponentModule module )
	{
		return Preconditions.checkNotNullFromProvides( module.newJobMessage() );


	}

	@Override
	public JobMessage get()
	{
		return provideFileCache( module );
	}
}
