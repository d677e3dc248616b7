/*
 * Supplies a Database by passing the Context from contextProvider to ServiceModule.createDatabase
 * through proxyProvideDatabase on each get(). The factory itself stores only the module and the
 * source, never the Database.
 */
package app.di2;

import android.content.Context;
import app.database.Database;

public final class DatabaseFactory2 implements v9.a_2<Database> {
  private final ServiceModule module;

  private final v9.a_2<Context> contextProvider;

  public DatabaseFactory2(ServiceModule module, v9.a_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Database get() {
    return proxyProvideDatabase(module, contextProvider.get());
  }

  public static DatabaseFactory2 create(ServiceModule module, v9.a_2<Context> contextProvider) {
    return new DatabaseFactory2(module, contextProvider);
  }

  public static Database proxyProvideDatabase(ServiceModule instance, Context context) {
    return m7.b_2.c(instance.createDatabase(context));
  }
}
