/*
 * Each get() reads a Context and then a ViewHelper from the two sources and hands them, with the
 * FragmentModule, to proxyProvideProcessor. The module's result passes through m7.b_2.c and is
 * returned without being stored.
 */
package app.di2;

import android.content.Context;
import app.zalnolor.ZalnoLorActionModeCallback;
import app.util.ViewHelper;

/**
 * Binds ZalnoLorActionModeCallback through FragmentModule.provideAdapter.
 */
public final class ProcessorFactory3 implements v9.a_2<ZalnoLorActionModeCallback> {
  private final FragmentModule module;

  private final v9.a_2<Context> contextProvider;

  private final v9.a_2<ViewHelper> viewHelperProvider;

  public ProcessorFactory3(FragmentModule module, v9.a_2<Context> contextProvider,
      v9.a_2<ViewHelper> viewHelperProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.viewHelperProvider = viewHelperProvider;
  }

  @Override
  public ZalnoLorActionModeCallback get() {
    return proxyProvideProcessor(module, contextProvider.get(), viewHelperProvider.get());
  }

  public static ProcessorFactory3 create(FragmentModule module,
      v9.a_2<Context> contextProvider, v9.a_2<ViewHelper> viewHelperProvider) {
    return new ProcessorFactory3(module, contextProvider, viewHelperProvider);
  }

  public static ZalnoLorActionModeCallback proxyProvideProcessor(FragmentModule instance,
      Context context, ViewHelper viewHelper) {
    // provideAdapter takes the Context first and the ViewHelper second, matching the order in
    // which get() reads the sources.
    return m7.b_2.c(instance.provideAdapter(context, viewHelper));
  }
}
