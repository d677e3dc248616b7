/*
 * Gives the graph a JobMessage backed by ModuleFactories. Each get() calls provideJobMessage
 * again, and a null return ends in a NullPointerException from checkNotNullFromProvides.
 */
package app.di2;

import app.bus2.JobMessage;
import app.inject.Provider;
import dagger.internal.Preconditions;

/**
 * Supplies JobMessage from ModuleFactories.provideJobMessage.
 */
public final class FileCacheFactory implements Provider
{
	private final ModuleFactories module;

	public FileCacheFactory( ModuleFactories module )
	{
		this.module = module;
	}

	public static FileCacheFactory create( ModuleFactories module )
	{
		return new FileCacheFactory( module );
	}

	public static JobMessage provideFileCache( ModuleFactories module )
	{
		return Preconditions.checkNotNullFromProvides( module.provideJobMessage() );


	}

	@Override
	public JobMessage get()
	{
		return provideFileCache( module );
	}
}
