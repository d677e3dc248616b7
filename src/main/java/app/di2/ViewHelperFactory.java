/*
 * Supplies a ViewHelper by passing the Context from contextProvider to
 * ServiceModule.createNetworkMonitor through proxyProvideViewHelper on each get().
 * ProcessorFactory3 is one class in this package that takes a ViewHelper as input.
 */
package app.di2;

import android.content.Context;
import app.util.ViewHelper;

public final class ViewHelperFactory implements v9.a_2<ViewHelper> {
  private final ServiceModule module;

  private final v9.a_2<Context> contextProvider;

  public ViewHelperFactory(ServiceModule module, v9.a_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ViewHelper get() {
    return proxyProvideViewHelper(module, contextProvider.get());
  }

  public static ViewHelperFactory create(ServiceModule module,
      v9.a_2<Context> contextProvider) {
    return new ViewHelperFactory(module, contextProvider);
  }

  public static ViewHelper proxyProvideViewHelper(ServiceModule instance, Context context) {
    return m7.b_2.c(instance.createNetworkMonitor(context));
  }
}
