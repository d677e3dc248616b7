/*
 * Supplies a Context through the a_2 interface: get() calls the static provideContext, which asks
 * the AppModule for its Context and returns it through b_2.c.
 */
package app.di2;

import android.content.Context;

import m7.b_2;

import v9.a_2;

public final class ContextProvider implements a_2<Context> {
  private final AppModule component;

  public ContextProvider(AppModule component) {
    this.component = component;
  }

  public static ContextProvider create(AppModule component) {
    return new ContextProvider(component);
  }

  public static Context provideContext(AppModule component) {
    return b_2.c(component.provideContext());
  }

  @Override
  public Context get() {
    return provideContext(component);
  }
}
