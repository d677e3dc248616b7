/*
 * Supplies an app.download.DownloadManager by passing nine dependencies to
 * AppModule.provideNetworkHub. The constructor keeps the module plus one v9.a_2 source per
 * dependency. get() pulls a value from each source and forwards them to the static
 * proxyProvideClient, which returns what m7.b_2.c gives back for the module's output. create
 * mirrors the constructor, argument for argument. No built object is held, so what each get()
 * yields is decided by the module and the sources.
 */
package app.di2;

import android.content.Context;
import app.bus.GroupProvider;
import app.bus.IssueReadableBus;
import app.bus.PageReadyBus;
import app.config.ParsingHelper;
import app.data.DataManager;
import app.download.DownloadManager;
import app.download.ProgressTracker;
import download2.ChainProvider;
import app.util.FileUtil;
import okhttp3.Request;
import okhttp3.Response;

public final class ClientFactory implements v9.a_2<DownloadManager> {
  private final AppModule module;

  private final v9.a_2<Context> contextProvider;

  private final v9.a_2<DataManager> dataManagerProvider;

  private final v9.a_2<ParsingHelper> parsingHelperProvider;

  private final v9.a_2<IssueReadableBus> issueReadableBusProvider;

  private final v9.a_2<PageReadyBus> pageReadyBusProvider;

  private final v9.a_2<GroupProvider> groupProvider;

  private final v9.a_2<FileUtil> fileUtilProvider;

  /**
   * The type argument is ChainProvider<Request, Response>, using the okhttp3 Request and Response
   * types. A ChainProvider with other type arguments will not match this field.
   */
  private final v9.a_2<ChainProvider<Request, Response>> chainProvider;

  private final v9.a_2<ProgressTracker> progressTrackerProvider;

  public ClientFactory(AppModule module, v9.a_2<Context> contextProvider,
      v9.a_2<DataManager> dataManagerProvider, v9.a_2<ParsingHelper> parsingHelperProvider,
      v9.a_2<IssueReadableBus> issueReadableBusProvider,
      v9.a_2<PageReadyBus> pageReadyBusProvider, v9.a_2<GroupProvider> groupProvider,
      v9.a_2<FileUtil> fileUtilProvider,
      v9.a_2<ChainProvider<Request, Response>> chainProvider,
      v9.a_2<ProgressTracker> progressTrackerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.dataManagerProvider = dataManagerProvider;
    this.parsingHelperProvider = parsingHelperProvider;
    this.issueReadableBusProvider = issueReadableBusProvider;
    this.pageReadyBusProvider = pageReadyBusProvider;
    this.groupProvider = groupProvider;
    this.fileUtilProvider = fileUtilProvider;
    this.chainProvider = chainProvider;
    this.progressTrackerProvider = progressTrackerProvider;
  }

  @Override
  public DownloadManager get() {
    // Arguments are evaluated left to right, so the nine sources are asked in field order, context
    // first and progressTracker last. An exception from any of them stops the call before
    // provideNetworkHub runs.
    return proxyProvideClient(module, contextProvider.get(), dataManagerProvider.get(), parsingHelperProvider.get(), issueReadableBusProvider.get(), pageReadyBusProvider.get(), groupProvider.get(), fileUtilProvider.get(), chainProvider.get(), progressTrackerProvider.get());
  }

  public static ClientFactory create(AppModule module, v9.a_2<Context> contextProvider,
      v9.a_2<DataManager> dataManagerProvider, v9.a_2<ParsingHelper> parsingHelperProvider,
      v9.a_2<IssueReadableBus> issueReadableBusProvider,
      v9.a_2<PageReadyBus> pageReadyBusProvider, v9.a_2<GroupProvider> groupProvider,
      v9.a_2<FileUtil> fileUtilProvider,
      v9.a_2<ChainProvider<Request, Response>> chainProvider,
      v9.a_2<ProgressTracker> progressTrackerProvider) {
    return new ClientFactory(module, contextProvider, dataManagerProvider, parsingHelperProvider, issueReadableBusProvider, pageReadyBusProvider, groupProvider, fileUtilProvider, chainProvider, progressTrackerProvider);
  }

  public static DownloadManager proxyProvideClient(AppModule instance, Context context,
      DataManager dataManager, ParsingHelper parsingHelper, IssueReadableBus issueReadableBus,
      PageReadyBus pageReadyBus, GroupProvider groupProvider, FileUtil fileUtil,
      ChainProvider<Request, Response> chainProvider, ProgressTracker progressTracker) {
    // The parameter order here follows the order passed to provideNetworkHub exactly. Adding a
    // dependency means changing the fields, the constructor, create, get and this method together.
    return m7.b_2.c(instance.provideNetworkHub(context, dataManager, parsingHelper, issueReadableBus, pageReadyBus, groupProvider, fileUtil, chainProvider, progressTracker));
  }
}
