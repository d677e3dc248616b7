/*
 * Produces a ParsingHelper: get() fetches six values, and ServiceModule.createTaskRunner builds
 * the helper from them, with the result passed through m7.b_2.c. AppModule.provideNetworkHub
 * passes a ParsingHelper as the third constructor argument of app.download.DownloadManager, so
 * this helper feeds the file-download chain.
 */
package app.di2;

import android.content.Context;

import app.config.ParsingHelper;
import app.data.dao.AddOnDao;
import app.data.dao.NewsItemDao;
import app.data.dao.SectionDao;
import app.util.DateFormatter;
import app.util.DeviceHelper;

@SuppressWarnings("all")
public final class ServiceHubFactory implements v9.a_2<ParsingHelper> {
  private final ServiceModule module;

  private final v9.a_2<Context> contextProvider;

  /**
   * Field names do not follow the types: handlerProvider gives the DeviceHelper, settingsProvider
   * the DateFormatter, issueProvider the SectionDao, configProvider the NewsItemDao, and
   * authProvider the AddOnDao.
   */
  private final v9.a_2<DeviceHelper> handlerProvider;

  private final v9.a_2<DateFormatter> settingsProvider;

  private final v9.a_2<SectionDao> issueProvider;

  private final v9.a_2<NewsItemDao> configProvider;

  private final v9.a_2<AddOnDao> authProvider;

  public ServiceHubFactory(ServiceModule module, v9.a_2<Context> contextProvider,
      v9.a_2<DeviceHelper> handlerProvider, v9.a_2<DateFormatter> settingsProvider,
      v9.a_2<SectionDao> issueProvider, v9.a_2<NewsItemDao> configProvider,
      v9.a_2<AddOnDao> authProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.handlerProvider = handlerProvider;
    this.settingsProvider = settingsProvider;
    this.issueProvider = issueProvider;
    this.configProvider = configProvider;
    this.authProvider = authProvider;
  }

  @Override
  public ParsingHelper get() {
    // The suppliers are read in the order Context, DeviceHelper, DateFormatter, SectionDao,
    // NewsItemDao, AddOnDao, which is also the argument order createTaskRunner receives.
    return provideSyncHub(module, contextProvider.get(), handlerProvider.get(), settingsProvider.get(), issueProvider.get(), configProvider.get(), authProvider.get());
  }

  public static ServiceHubFactory create(ServiceModule module,
      v9.a_2<Context> contextProvider, v9.a_2<DeviceHelper> handlerProvider,
      v9.a_2<DateFormatter> settingsProvider, v9.a_2<SectionDao> issueProvider,
      v9.a_2<NewsItemDao> configProvider, v9.a_2<AddOnDao> authProvider) {
    return new ServiceHubFactory(module, contextProvider, handlerProvider, settingsProvider, issueProvider, configProvider, authProvider);
  }

  public static ParsingHelper provideSyncHub(ServiceModule instance, Context context,
      DeviceHelper handler, DateFormatter settings, SectionDao issue, NewsItemDao config,
      AddOnDao auth) {
    return m7.b_2.c(instance.createTaskRunner(context, handler, settings, issue, config, auth));
  }
}
