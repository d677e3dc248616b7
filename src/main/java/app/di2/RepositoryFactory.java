/*
 * Builds the app's DataManager through AppModule.provideDataManager. The constructor and create()
 * store the module and suppliers for the remote API services, preferences, the DbRepository, the
 * issue database helper, the date, device and config helpers, the ModelStore, the StatusReporter,
 * the WorkManager and the OAuth2 token API. Each get() reads every supplier at call time and
 * passes the values to the static provideRepository, which forwards them unchanged and in the same
 * order to the module.
 */
package app.di2;

import androidx.work.WorkManager;

import app.bus2.ModelStore;
import app.config.AppConfig;
import app.config.AppPreferences;
import app.config.DbRepository;
import app.data.DataManager;
import app.data.StatusReporter;
import app.state.DeviceInfo2;
import app.network4.MockApiDelegate;
import app.util.DateFormatter;
import app.util.DeviceHelper;
import at.apa.pdfwlclient.data.local.IssueModelDatabaseHelper;
import at.apa.pdfwlclient.data.remote.ApiService;
import at.apa.pdfwlclient.data.remote.OAuth2TokenApiService;
import at.apa.pdfwlclient.data.remote.RemoteLogApiService;

/**
 * Factory for the {@link DataManager}.
 */
public final class RepositoryFactory implements v9.a_2<DataManager> {
  /**
   * Builds the DataManager through AppModule.provideDataManager from fourteen dependencies.
   * Each provider field pairs with its argument by type, in declaration order.
   */
  private final AppModule module;

  /**
   * Supplies the ApiService, the first dependency after the module.
   */
  private final v9.a_2<ApiService> apiServiceProvider;

  /**
   * Supplies the RemoteLogApiService, passed second.
   */
  private final v9.a_2<RemoteLogApiService> remoteLogProvider;

  /**
   * Supplies the MockApiDelegate, passed third.
   */
  private final v9.a_2<MockApiDelegate> settingsProvider;

  /**
   * Supplies the AppPreferences, passed fourth.
   */
  private final v9.a_2<AppPreferences> storeProvider;

  /**
   * Supplies the DbRepository, passed fifth; UseCaseFactory produces one through
   * AppModule.provideServiceHub from a Context and twenty DAOs.
   */
  private final v9.a_2<DbRepository> keyProvider;

  /**
   * Supplies the IssueModelDatabaseHelper, passed sixth.
   */
  private final v9.a_2<IssueModelDatabaseHelper> databaseHelperProvider;

  /**
   * Supplies the DateFormatter, passed seventh.
   */
  private final v9.a_2<DateFormatter> workerProvider;

  /**
   * Supplies the AppConfig, passed eighth.
   */
  private final v9.a_2<AppConfig> authProvider;

  /**
   * Supplies the DeviceHelper, passed ninth; NavigatorFactory takes a DeviceHelper too.
   */
  private final v9.a_2<DeviceHelper> syncProvider;

  /**
   * Supplies the DeviceInfo2 value, passed tenth.
   */
  private final v9.a_2<DeviceInfo2> tokenStoreProvider;

  /**
   * Supplies the ModelStore, passed eleventh.
   */
  private final v9.a_2<ModelStore> policyProvider;

  /**
   * Supplies the StatusReporter, passed twelfth.
   */
  private final v9.a_2<StatusReporter> repositoryProvider;

  /**
   * Supplies the androidx WorkManager, passed thirteenth.
   */
  private final v9.a_2<WorkManager> workManagerProvider;

  /**
   * Supplies the OAuth2TokenApiService, the last argument.
   */
  private final v9.a_2<OAuth2TokenApiService> oauthApiProvider;

  public RepositoryFactory(
      AppModule module,
      v9.a_2<ApiService> apiServiceProvider,
      v9.a_2<RemoteLogApiService> remoteLogProvider,
      v9.a_2<MockApiDelegate> settingsProvider,
      v9.a_2<AppPreferences> storeProvider,
      v9.a_2<DbRepository> keyProvider,
      v9.a_2<IssueModelDatabaseHelper> databaseHelperProvider,
      v9.a_2<DateFormatter> workerProvider,
      v9.a_2<AppConfig> authProvider,
      v9.a_2<DeviceHelper> syncProvider,
      v9.a_2<DeviceInfo2> tokenStoreProvider,
      v9.a_2<ModelStore> policyProvider,
      v9.a_2<StatusReporter> repositoryProvider,
      v9.a_2<WorkManager> workManagerProvider,
      v9.a_2<OAuth2TokenApiService> oauthApiProvider) {
    this.module = module;
    this.apiServiceProvider = apiServiceProvider;
    this.remoteLogProvider = remoteLogProvider;
    this.settingsProvider = settingsProvider;
    this.storeProvider = storeProvider;
    this.keyProvider = keyProvider;
    this.databaseHelperProvider = databaseHelperProvider;
    this.workerProvider = workerProvider;
    this.authProvider = authProvider;
    this.syncProvider = syncProvider;
    this.tokenStoreProvider = tokenStoreProvider;
    this.policyProvider = policyProvider;
    this.repositoryProvider = repositoryProvider;
    this.workManagerProvider = workManagerProvider;
    this.oauthApiProvider = oauthApiProvider;
  }

  @Override
  public DataManager get() {
    // All fourteen suppliers are read here, in field order, on every call. A supplier that throws
    // ends the call before the module is reached, and the suppliers after it are not read.
    return provideRepository(module, apiServiceProvider.get(), remoteLogProvider.get(), settingsProvider.get(), storeProvider.get(), keyProvider.get(), databaseHelperProvider.get(), workerProvider.get(), authProvider.get(), syncProvider.get(), tokenStoreProvider.get(), policyProvider.get(), repositoryProvider.get(), workManagerProvider.get(), oauthApiProvider.get());
  }

  public static RepositoryFactory create(
      AppModule module,
      v9.a_2<ApiService> apiServiceProvider,
      v9.a_2<RemoteLogApiService> remoteLogProvider,
      v9.a_2<MockApiDelegate> settingsProvider,
      v9.a_2<AppPreferences> storeProvider,
      v9.a_2<DbRepository> keyProvider,
      v9.a_2<IssueModelDatabaseHelper> databaseHelperProvider,
      v9.a_2<DateFormatter> workerProvider,
      v9.a_2<AppConfig> authProvider,
      v9.a_2<DeviceHelper> syncProvider,
      v9.a_2<DeviceInfo2> tokenStoreProvider,
      v9.a_2<ModelStore> policyProvider,
      v9.a_2<StatusReporter> repositoryProvider,
      v9.a_2<WorkManager> workManagerProvider,
      v9.a_2<OAuth2TokenApiService> oauthApiProvider) {
    // Same parameter order as the constructor; each supplier's slot is fixed by its type.
    return new RepositoryFactory(module, apiServiceProvider, remoteLogProvider, settingsProvider, storeProvider, keyProvider, databaseHelperProvider, workerProvider, authProvider, syncProvider, tokenStoreProvider, policyProvider, repositoryProvider, workManagerProvider, oauthApiProvider);
  }

  /**
   * Static entry that takes dependencies that are already resolved. Its order mirrors
   * AppModule.provideDataManager one for one, so reordering there needs the same change here
   * and in get().
   */
  public static DataManager provideRepository(AppModule instance, ApiService apiService, RemoteLogApiService remoteLogApiService, MockApiDelegate mockApiDelegate, AppPreferences appPreferences, DbRepository dbRepository, IssueModelDatabaseHelper issueModelDatabaseHelper, DateFormatter dateFormatter, AppConfig appConfig, DeviceHelper deviceHelper, DeviceInfo2 deviceInfo2, ModelStore modelStore, StatusReporter statusReporter, WorkManager workManager, OAuth2TokenApiService oAuth2TokenApiService) {
    return m7.b_2.c(
        instance.provideDataManager(apiService, remoteLogApiService, mockApiDelegate, appPreferences, dbRepository, issueModelDatabaseHelper, dateFormatter, appConfig, deviceHelper, deviceInfo2, modelStore, statusReporter, workManager, oAuth2TokenApiService));
  }
}
