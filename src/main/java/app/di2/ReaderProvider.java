/*
 * Builds a DeviceHelper from four dependencies. get() pulls a Context, AppPreferences, AppConfig
 * and DbRepository from their own a_2 suppliers and hands them to provideReader. provideReader
 * calls the ServiceModule's createSecurityHelper and returns the result through b_2.c.
 */
package app.di2;

import android.content.Context;

import app.config.AppConfig;
import app.config.DbRepository;
import app.config.AppPreferences;

import m7.b_2;

import app.util.DeviceHelper;

import v9.a_2;

public final class ReaderProvider implements a_2<DeviceHelper> {
  private final ServiceModule module;

  private final a_2<Context> contextProvider;

  private final a_2<AppPreferences> settingsProvider;

  private final a_2<AppConfig> configProvider;

  private final a_2<DbRepository> trackerProvider;

  public ReaderProvider(ServiceModule module, a_2<Context> contextProvider,
      a_2<AppPreferences> settingsProvider, a_2<AppConfig> configProvider,
      a_2<DbRepository> trackerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
    this.configProvider = configProvider;
    this.trackerProvider = trackerProvider;
  }

  public static ReaderProvider create(ServiceModule module, a_2<Context> contextProvider,
      a_2<AppPreferences> settingsProvider, a_2<AppConfig> configProvider,
      a_2<DbRepository> trackerProvider) {
    return new ReaderProvider(module, contextProvider, settingsProvider, configProvider, trackerProvider);
  }

  /**
   * Usable without an instance when the four values are already at hand; the arguments reach
   * createSecurityHelper in the order they are given.
   */
  public static DeviceHelper provideReader(ServiceModule module, Context context,
      AppPreferences settings, AppConfig config, DbRepository tracker) {
    return b_2.c(module.createSecurityHelper(context, settings, config, tracker));
  }

  @Override
  public DeviceHelper get() {
    // Each call fetches all four dependencies again, in the order context, settings, config,
    // tracker, so this class caches nothing.
    return provideReader(module, contextProvider.get(), settingsProvider.get(), configProvider.get(), trackerProvider.get());
  }
}
