package app.tracking;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the renamed Mapp Intelligence SDK's tracker (analytics is not rebuilt): with
 * tracking enabled in its configuration it keeps each page and event request, and sends nothing.
 */
public final class Tracker {
    private static final Tracker INSTANCE = new Tracker();

    private final List<Map<String, String>> requests = new ArrayList<>();
    private CaldalinConfig config;

    public static Tracker getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, CaldalinConfig config) {
        this.config = config;
    }

    public void trackPage(String name, Map<String, String> parameters) {
        track("page", name, parameters);
    }

    public void trackEvent(String name, Map<String, String> parameters) {
        track("event", name, parameters);
    }

    private synchronized void track(String kind, String name, Map<String, String> parameters) {
        if (config == null || !config.trackingEnabled) return;
        Map<String, String> request = new LinkedHashMap<>(parameters);
        request.put(kind, name);
        requests.add(Collections.unmodifiableMap(request));
    }
}
