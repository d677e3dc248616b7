package app.data;

import android.text.TextUtils;

import app.bus2.SessionStore;
import app.config.AppConfig;
import app.config.AppPreferences;
import app.config.DbRepository;

import at.apa.pdfwlclient.data.model.api.MesStatusRequest;
import at.apa.pdfwlclient.data.model.api.MesStatusResponse;
import at.apa.pdfwlclient.data.remote.MaintenanceApiService;
import at.apa.pdfwlclient.data.remote.RetrofitException;

import io.reactivex.Completable;

/**
 * Asks the emergency status URL of the application settings whether the backend is in
 * maintenance (status MAINTENANCE), before each backend call of DataManager. A maintenance is
 * published on the SessionStore, the URL kept in AppPreferences for the maintenance dialog, and
 * the call fails with an UNEXPECTED RetrofitException whose message holds MaintenanceException.
 * Without a status URL, or when the status cannot be read, the call goes ahead.
 */
public class StatusReporter {

    public static final String MaintenanceException = "MaintenanceException";

    private final SessionStore sessionStore;
    private final AppPreferences preferences;
    private final MaintenanceApiService maintenanceApiService;
    private final DbRepository dbRepository;
    private final AppConfig appConfig;

    public StatusReporter(SessionStore sessionStore, AppPreferences preferences, MaintenanceApiService maintenanceApiService, DbRepository dbRepository, AppConfig appConfig) {
        this.sessionStore = sessionStore;
        this.preferences = preferences;
        this.maintenanceApiService = maintenanceApiService;
        this.dbRepository = dbRepository;
        this.appConfig = appConfig;
    }

    public Completable checkConnection() {
        return Completable.defer(() -> {
            String statusUrl = dbRepository.getEmergencyStatusUrl();
            if (TextUtils.isEmpty(statusUrl)) {
                return Completable.complete();
            }
            return maintenanceApiService.getMesStatus(new MesStatusRequest(appConfig.getAppIdentifier()), statusUrl)
                    .onErrorReturnItem(new MesStatusResponse())
                    .flatMapCompletable(status -> onStatus(status, statusUrl));
        });
    }

    private Completable onStatus(MesStatusResponse status, String statusUrl) {
        boolean wasInMaintenance = !TextUtils.isEmpty(preferences.getMaintenanceEmergencyUrlMode());
        if (!"MAINTENANCE".equals(status.getStatus())) {
            preferences.setMaintenanceEmergencyUrlMode("");
            if (wasInMaintenance) {
                sessionStore.post(new SessionStore.MaintenanceEvent(false, null, false));
            }
            return Completable.complete();
        }
        preferences.setMaintenanceEmergencyUrlMode(statusUrl);
        sessionStore.post(new SessionStore.MaintenanceEvent(true, status.getMessage(), false));
        return Completable.error(RetrofitException.fromUnexpectedError(
                new IllegalStateException(MaintenanceException + ": " + status.getMessage())));
    }
}
