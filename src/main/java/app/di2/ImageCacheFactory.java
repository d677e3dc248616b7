/*
 * Each get() goes through the static provideImageCache to ModuleFactories.provideCacheMessage. No
 * instance is kept here, and a null from the module raises NullPointerException.
 */
package app.di2;

import app.bus2.CacheMessage;
import app.inject.Provider;
import dagger.internal.Preconditions;

/**
 * Supplies CacheMessage from ModuleFactories.provideCacheMessage.
 */
public final class ImageCacheFactory implements Provider
{
	private final ModuleFactories module;

	public ImageCacheFactory( ModuleFactories module )
	{
		this.module = module;
	}

	public static ImageCacheFactory create( ModuleFactories module )
	{
		return new ImageCacheFactory( module );
	}

	public static CacheMessage provideImageCache( ModuleFactories module )
	{
		return Preconditions.checkNotNullFromProvides( module.provideCacheMessage() );


	}

	@Override
	public CacheMessage get()
	{
		return provideImageCache( module );
	}
}
