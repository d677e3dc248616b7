package app.di2;

import app.bus2.CacheMessage;
import app.inject.Provider;
import dagger.internal.Preconditions;

/**
 * Supplies CacheMessage from ComponentModule.newCacheMessage.
 */
public final class ImageCacheFactory implements Provider
{
	private final ComponentModule module;

	public ImageCacheFactory( ComponentModule module )
	{
		this.module = module;
	}

	public static ImageCacheFactory create( ComponentModule module )
	{
		return new ImageCacheFactory( module );
	}

	/**
	 * A null result from the module throws NullPointerException.
	 */
	public static CacheMessage provideImageCache( ComponentModule module )
	{
		return Preconditions.checkNotNullFromProvides( module.newCacheMessage() );


	}

	@Override
	public CacheMessage get()
	{
		return provideImageCache( module );
	}
}
