package app.di2;

import android.content.Context;
import app.data.dao.AddOnDao;

public final class AddOnDaoFactory implements v9.a_2<AddOnDao> {
  private final AppModule module;

  private final v9.a_2<Context> contextProvider;

  public AddOnDaoFactory(AppModule module, v9.a_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AddOnDao get() {
    return proxyProvideAddOnDao(module, contextProvider.get());
  }

  public static AddOnDaoFactory create(AppModule module, v9.a_2<Context> contextProvider) {
    return new AddOnDaoFactory(module, contextProvider);
  }

  public static AddOnDao proxyProvideAddOnDao(AppModule instance, Context context) {
    // AddOnDao is built by AppModule.provideLocalAddOnDao, so that module method, not this factory,
    // decides how it is created.
    return m7.b_2.c(instance.provideLocalAddOnDao(context));
  }
}
