package app.di2;

import app.bus2.SessionStore;

/**
 * Factory for the {@link SessionStore}.
 */
public final class SessionFactory implements v9.a_2<SessionStore> {
  private final ModuleFactories component;

  public SessionFactory(ModuleFactories component) {
    this.component = component;
  }

  @Override
  public SessionStore get() {
    return provideSession(component);
  }

  public static SessionFactory create(ModuleFactories component) {
    return new SessionFactory(component);
  }

  /**
   * Delegates to ModuleFactories.provideSessionStore on every call and keeps no reference to what it
   * returned.
   */
  public static SessionStore provideSession(ModuleFactories instance) {
    return m7.b_2.c(
        instance.provideSessionStore());
  }
}
