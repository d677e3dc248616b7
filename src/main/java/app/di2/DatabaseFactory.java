/*
 * Obtains the MpsRoomDb from AppModule.provideMpsRoomDb, using the Context read from its supplier
 * on each get(). The static provideDatabase makes the module call, so callers that already hold a
 * Context can skip the factory.
 */
package app.di2;

import android.content.Context;

import at.apa.pdfwlclient.data.local.room.MpsRoomDb;

/**
 * Factory for the local Room database.
 */
public final class DatabaseFactory implements v9.a_2<MpsRoomDb> {
  private final AppModule module;

  /**
   * Read on every get() and never cached here.
   */
  private final v9.a_2<Context> contextProvider;

  public DatabaseFactory(
      AppModule module, v9.a_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public MpsRoomDb get() {
    return provideDatabase(module, contextProvider.get());
  }

  public static DatabaseFactory create(
      AppModule module, v9.a_2<Context> contextProvider) {
    return new DatabaseFactory(module, contextProvider);
  }

  public static MpsRoomDb provideDatabase(AppModule instance, Context context) {
    return m7.b_2.c(
        instance.provideMpsRoomDb(context));
  }
}
