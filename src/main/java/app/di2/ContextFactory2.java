/*
 * Supplies a Context taken from FragmentModule.provideContext, with no other inputs. get() calls
 * the static proxy each time, so the Context returned is whatever the module's method gives at
 * that moment.
 */
package app.di2;

import android.content.Context;

public final class ContextFactory2 implements v9.a_2<Context> {
  private final FragmentModule module;

  public ContextFactory2(FragmentModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return proxyProvideContext(module);
  }

  public static ContextFactory2 create(FragmentModule module) {
    return new ContextFactory2(module);
  }

  public static Context proxyProvideContext(FragmentModule instance) {
    return m7.b_2.c(instance.provideContext());
  }
}
