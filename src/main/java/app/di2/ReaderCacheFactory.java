package app.di2;

import app.bus2.SessionMessage;
import app.inject.Provider;
import dagger.internal.Preconditions;

/**
 * Supplies SessionMessage from ComponentModule.newSessionMessage and needs no further
 * dependencies.
 */
public final class ReaderCacheFactory implements Provider
{
	private final ComponentModule module;

	public ReaderCacheFactory( ComponentModule module )
	{
		this.module = module;
	}

	public static ReaderCacheFactory create( ComponentModule module )
	{
		return new ReaderCacheFactory( module );
	}

	/**
	 * A null result from the module throws NullPointerException.
	 */
	public static SessionMessage provideReaderCache( ComponentModule module )
	{
		return Preconditions.checkNotNullFromProvides( module.newSessionMessage() );


	}

	@Override
	public SessionMessage get()
	{
		return provideReaderCache( module );
	}
}
