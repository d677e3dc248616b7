/*
 * Supplies a DeviceLogClientFactory. get() calls provideSettings, which takes the AppModule's
 * provideRemoteLogRetrofitBuilder result and returns it through b_2.c, asking the module again on
 * every call.
 */
package app.di2;

import m7.b_2;

import app.network4.DeviceLogClientFactory;

import v9.a_2;

public final class SettingsProvider implements a_2<DeviceLogClientFactory> {
  private final AppModule component;

  public SettingsProvider(AppModule component) {
    this.component = component;
  }

  public static SettingsProvider create(AppModule component) {
    return new SettingsProvider(component);
  }

  public static DeviceLogClientFactory provideSettings(AppModule component) {
    return b_2.c(component.provideRemoteLogRetrofitBuilder());
  }

  @Override
  public DeviceLogClientFactory get() {
    return provideSettings(component);
  }
}
