/*
 * Exposes the Context held by an ActivityModule as a Provider. It fetches the context through
 * module.getContext() on each get() and throws NullPointerException if that returns null.
 */
package app.di2;

import android.content.Context;

import app.inject.Provider;
import dagger.internal.Preconditions;

public final class ContextFactory implements Provider
{
	private final ActivityModule module;

	public ContextFactory( ActivityModule module )
	{
		this.module = module;
	}

	public static ContextFactory create( ActivityModule module )
	{
		return new ContextFactory( module );
	}

	public static Context provideContext( ActivityModule module )
	{
		return Preconditions.checkNotNullFromProvides( module.getContext() );


	}

	@Override
	public Context get()
	{
		return provideContext( module );
	}
}
