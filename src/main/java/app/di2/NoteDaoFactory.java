package app.di2;

import android.content.Context;
import app.dao.NoteDao;

public final class NoteDaoFactory implements v9.a_2<NoteDao> {
  private final AppModule module;

  private final v9.a_2<Context> contextProvider;

  public NoteDaoFactory(AppModule module, v9.a_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public NoteDao get() {
    return proxyProvideNoteDao(module, contextProvider.get());
  }

  public static NoteDaoFactory create(AppModule module, v9.a_2<Context> contextProvider) {
    return new NoteDaoFactory(module, contextProvider);
  }

  public static NoteDao proxyProvideNoteDao(AppModule instance, Context context) {
    // NoteDao comes from AppModule.provideLogDao. This factory stores only the module and the
    // provider, never the dao.
    return m7.b_2.c(instance.provideLogDao(context));
  }
}
