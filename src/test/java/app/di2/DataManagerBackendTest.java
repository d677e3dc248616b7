/*
 * Wires DataManager by hand from the app's module providers, with the backend URL pointed at a
 * local server that starts on a free port before each test and stops after it. Every backend call
 * goes through await, which subscribes on the io scheduler and blocks for the result. Each test
 * first registers a device and saves its id. The tests then cover loading settings, shelf and
 * issue downloads, renewing an expired token, and a voucher redeemed twice.
 */
package app.di2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import app.config.AppConfig;
import app.config.AppPreferences;
import app.config.DbRepository;
import app.config.LoginHelper;
import app.content.ContentGroupWithLoadableItems;
import app.content.LoadableItem;
import app.data.DataManager;
import app.data.StatusReporter;
import app.util.DeviceHelper;

import at.apa.pdfwlclient.data.model.api.ApplicationSettings;
import at.apa.pdfwlclient.data.model.api.IssueDetailsResponseWrapper;
import at.apa.pdfwlclient.data.model.api.IssueResponse;
import at.apa.pdfwlclient.data.model.api.MultishelfRowConfig;
import at.apa.pdfwlclient.data.model.api.RegisterDeviceRequest;
import at.apa.pdfwlclient.data.model.api.ShelfIssuesRequest;
import at.apa.pdfwlclient.data.model.api.ShelfIssuesRequestCriteria;
import at.apa.pdfwlclient.data.model.api.ShelfIssuesResponse;
import at.apa.pdfwlclient.data.remote.RetrofitException;

import backend.BackendServer;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * DataManager, joined by the app's modules, against the stand-in backend of stubs/backend. The
 * base address setting points at the server, which runs on a free port.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DataManagerBackendTest {

    private BackendServer server;
    private AppPreferences preferences;
    private DeviceHelper deviceHelper;
    private DataManager dataManager;
    private LoginHelper loginHelper;

    @Before
    public void setUp() throws Exception {
        // start(0) lets the system pick a free port, and baseUrl() reports it, so no port is
        // written down anywhere.
        server = new BackendServer().start(0);
        AppModule appModule = new AppModule(RuntimeEnvironment.getApplication());
        ServiceModule services = new ServiceModule();
        ModuleFactories buses = new ModuleFactories();
        Context context = appModule.provideContext();
        // Only getBackendUrl is overridden, so services that read the backend URL call the local
        // server, while every other value still comes from the shipped properties.
        AppConfig appConfig = new AppConfig(context) {
            @Override
            public String getBackendUrl() {
                return server.baseUrl();
            }
        };
        preferences = services.createStorage(context);
        // One repository is built over every local DAO and shared by the device helper, the status
        // reporter and the data manager.
        DbRepository db = appModule.provideServiceHub(context, appModule.provideLocalIssueDao(context), appModule.provideDashboardWidgetConfigDao(context),
                appModule.provideLocalPageDao(context), appModule.provideRegionGroupDao(context), appModule.provideRegionGroupWithRegionsDao(context),
                appModule.provideApplicationSettingsDao(context), appModule.provideApplicationFeaturesDao(context), appModule.provideAboSettingsDao(context),
                appModule.provideClientUpdateInfoDao(context), appModule.provideDeviceDao(context), appModule.provideLocalAddOnDao(context),
                appModule.provideSectionDao(context), appModule.provideSubIssueDao(context), appModule.provideNewsItemDao(context),
                appModule.provideBookmarkDao(context), appModule.provideCacheObjectDao(context), appModule.provideContentGroupDao(context),
                appModule.provideLoadableItemDao(context), appModule.provideContentGroupWithLoadableItemsDao(context), appModule.provideNoteDao(context));
        deviceHelper = services.createSecurityHelper(context, preferences, appConfig, db);
        StatusReporter statusReporter = services.createMaintenanceService(buses.provideSessionStore(), preferences,
                appModule.provideMaintenanceApiService(appModule.provideRetrofitBuilder(), db), db, appConfig);
        try {
            WorkManager.initialize(context, new Configuration.Builder().build());
        } catch (IllegalStateException alreadyInitialized) {
            // the manifest's initializer ran first
        }
        // Each service and the database helper are created fresh here, and all of them share the
        // one preferences instance and the one config.
        dataManager = appModule.provideDataManager(
                appModule.provideApiService(appModule.provideVrmClientFactory(), preferences, appConfig),
                appModule.provideRemoteLogApiService(appModule.provideRemoteLogRetrofitBuilder(), db),
                appModule.provideMockApiService(context, appModule.provideMockRetrofit(appModule.provideMockRetrofitBuilder())),
                preferences, db,
                appModule.provideIssueModelDatabaseHelper(appModule.provideMpsRoomDb(context), appModule.provideIssueDao(context),
                        appModule.provideSubIssueDao(context), appModule.providePageDao(context), appModule.provideNewsItemDao(context),
                        appModule.provideSectionDao(context), appModule.provideBlockDao(context), appModule.provideAddOnDao(context),
                        appModule.provideBookmarkDao(context)),
                services.createRepository(context, preferences, db), appConfig, deviceHelper, appModule.createDeviceInfo(context),
                buses.provideModelStore(), statusReporter, appModule.provideWorkManager(context),
                appModule.provideOAuth2TokenApiService(appModule.provideOAuthRetrofitBuilder()));
        // only the stored user name is read from it here
        loginHelper = new LoginHelper(context, dataManager, null, preferences, appConfig, null, null, deviceHelper, null, null, null, null);
    }

    @After
    public void tearDown() {
        // Stopping the server frees its port for the next test's start(0).
        server.stop();
    }

    /** Runs a call off the main thread, as the presenters do, and waits for its result. */
    private static <T> T await(Single<T> call) {
        // blockingGet waits on the test thread and rethrows the error of a failed call, which lets
        // the voucher test catch RetrofitException directly.
        return call.subscribeOn(Schedulers.io()).blockingGet();
    }

    private void registerDevice() {
        RegisterDeviceRequest request = new RegisterDeviceRequest();
        request.setDeviceType("AndroidNormal");
        request.setUdid("test-udid");
        String deviceId = await(dataManager.registerDevice(request)).getDeviceId();
        assertFalse(deviceId.isEmpty());
        // Saving the returned id makes the calls that follow in each test run as a registered
        // device.
        deviceHelper.saveDeviceId(deviceId);
    }

    @Test
    public void registersLoadsSettingsShelfAndIssueDownloads() {
        registerDevice();

        // Loading the settings also stores a backend auth token in preferences, as the second
        // assertion checks.
        ApplicationSettings settings = await(dataManager.getApplicationSettings(null));
        assertEquals(server.baseUrl() + "device/rest/status", settings.getEmergencyStatusUrl());
        assertFalse(preferences.getBackendAuthToken().isEmpty());

        // The first row config supplies the category id used as the shelf criteria.
        MultishelfRowConfig latestRow = await(dataManager.getMultiShelfRowConfigs()).get(0);
        ShelfIssuesRequestCriteria criteria = new ShelfIssuesRequestCriteria();
        criteria.setMultishelfRowConfigId(latestRow.getCategoryId());
        criteria.setIncludeSubIssues(true);
        ShelfIssuesRequest request = new ShelfIssuesRequest();
        // Page 0 with size 2 asks for the first two issues, and exactly two come back.
        request.setPage(0);
        request.setSize(2);
        request.setCriteria(criteria);
        ShelfIssuesResponse shelf = await(dataManager.getShelfIssues(request));
        assertEquals(2, shelf.getIssueResponse().size());

        // the weekend magazine is free, so any device gets its downloads
        IssueResponse magazine = shelf.getIssueResponse().get(0);
        assertEquals("MAG", magazine.getMutation().getShortcut());
        IssueDetailsResponseWrapper details = await(dataManager.getIssueDetails(magazine.getIssueId(), loginHelper));
        ContentGroupWithLoadableItems group = dataManager.buildIssueWithDownloads(details, false);
        List<String> types = new ArrayList<>();
        for (LoadableItem item : group.getLoadableItems()) types.add(item.getType());
        // The group lists the issue first, then two sections and four pages, in that order.
        assertEquals(List.of("issue", "section", "section", "page", "page", "page", "page"), types);
    }

    @Test
    public void fetchesANewTokenOnceTheStoredOneHasExpired() {
        registerDevice();
        // This first call fetches a token and stores it.
        await(dataManager.getRegions());
        String firstToken = preferences.getBackendAuthToken();

        // Moving the expiry one second into the past makes the stored token count as expired on
        // the next call.
        preferences.setBackendAuthTokenExpirationDate(System.currentTimeMillis() - 1000);
        // The call still returns both regions, so the token was renewed before the request went
        // out.
        assertEquals(2, await(dataManager.getRegions()).size());

        assertNotEquals(firstToken, preferences.getBackendAuthToken());
        assertTrue(preferences.getBackendAuthTokenExpirationDate() > System.currentTimeMillis());
    }

    @Test
    public void aSecondRedemptionOfAVoucherFailsWithTheBackendsMessage() {
        registerDevice();
        // The first redemption succeeds and returns the voucher with its code.
        assertEquals("WOCHE7", await(dataManager.consumeVoucher("WOCHE7")).getCode());
        try {
            await(dataManager.consumeVoucher("WOCHE7"));
            fail("a voucher is consumed once");
        } catch (RetrofitException e) {
            assertEquals(RetrofitException.ErrorKind.HTTP, e.getKind());
            // 409 is the backend's answer to a second redemption, and getErrorMessage turns the
            // response into the message shown to the user.
            assertEquals(409, e.getResponse().code());
            assertEquals("Der Gutschein wurde bereits eingelöst.", dataManager.getAppStateStore().getErrorMessage(e));
        }
    }
}
