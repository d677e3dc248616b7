/*
 * Turns a Context into an IssueDao. get() fetches the context and hands it, with the AppModule, to
 * the static provideStorageManager, which forwards to provideIssueDao.
 */
package app.di2;

import android.content.Context;

import app.data.dao.IssueDao;
import app.inject.Provider;
import dagger.internal.Preconditions;

/**
 * Supplies IssueDao from AppModule.provideIssueDao, with the context provider as its only
 * dependency.
 */
public final class StorageManagerFactory implements Provider
{
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public StorageManagerFactory( AppModule module, Provider<Context> contextProvider )
  {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static StorageManagerFactory create( AppModule module,
                                              Provider<Context> contextProvider )
  {
    return new StorageManagerFactory( module, contextProvider );
  }

  public static IssueDao provideStorageManager( AppModule module,
                                                      Context context )
  {
    // Throws NullPointerException if provideIssueDao returns null. Whether one DAO instance is
    // shared depends on the module.
    return Preconditions.checkNotNullFromProvides( module.provideIssueDao( context ) );


  }

  @Override public IssueDao get()
  {
    // The lookup and the module call are repeated on each call, and nothing is cached here.
    return provideStorageManager( module, contextProvider.get() );
  }
}
