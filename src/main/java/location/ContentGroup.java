/*
 * Wraps LocationManager in an RxJava Single that emits one GeoLocation. getCurrentLocation takes
 * the newest last known fix over all enabled providers. Only when none exists does it request one
 * fresh update from the best enabled provider. It fails with IllegalStateException when no
 * provider is enabled.
 */
package location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import geo.GeoLocation;

import io.reactivex.Single;

/**
 * Location provider of the main screen: the device's last known position, or else the next fix
 * of the best enabled provider. Callers must hold the location permission.
 */
public class ContentGroup {

    private final Context context;

    public ContentGroup(Context context) {
        this.context = context;
    }

    @SuppressLint("MissingPermission")
    public Single<GeoLocation> getCurrentLocation() {
        return Single.create(emitter -> {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location best = null;
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                // The most recent fix wins: one taken a minute ago beats one from an hour ago.
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
            if (best != null) {
                emitter.onSuccess(new GeoLocation(best.getLatitude(), best.getLongitude()));
                return;
            }
            // An empty Criteria sets no requirements; true limits the choice to enabled providers.
            String provider = manager.getBestProvider(new android.location.Criteria(), true);
            if (provider == null) {
                emitter.onError(new IllegalStateException("no location provider enabled"));
                return;
            }
            LocationListener listener = location -> emitter.onSuccess(new GeoLocation(location.getLatitude(), location.getLongitude()));
            // Disposing the Single before the fix arrives removes the listener.
            emitter.setCancellable(() -> manager.removeUpdates(listener));
            // Updates arrive on the main looper because the thread running create may have none.
            manager.requestSingleUpdate(provider, listener, Looper.getMainLooper());
        });
    }
}
