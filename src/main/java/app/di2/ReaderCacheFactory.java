/*
 * Each get() calls ModuleFactories.provideSessionMessage through the static provideReaderCache. No
 * instance is held here, and a null from the module raises NullPointerException.
 */
package app.di2;

import app.bus2.SessionMessage;
import app.inject.Provider;
import dagger.internal.Preconditions;

/**
 * Supplies SessionMessage from ModuleFactories.provideSessionMessage and needs no further
 * dependencies.
 */
public final class ReaderCacheFactory implements Provider
{
	private final ModuleFactories module;

	public ReaderCacheFactory( ModuleFactories module )
	{
		this.module = module;
	}

	public static ReaderCacheFactory create( ModuleFactories module )
	{
		return new ReaderCacheFactory( module );
	}

	public static SessionMessage provideReaderCache( ModuleFactories module )
	{
		return Preconditions.checkNotNullFromProvides( module.provideSessionMessage() );


	}

	@Override
	public SessionMessage get()
	{
		return provideReaderCache( module );
	}
}
