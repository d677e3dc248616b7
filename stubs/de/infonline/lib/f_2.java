package de.infonline.lib;

import android.content.Context;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import app.audience.PrivacyMode;
import app.audience.SessionType;

/**
 * Stand-in for the INFOnline measurement SDK session (IOLSession; not served by a registry, and
 * analytics is not rebuilt): one session per type that collects the logged events and drops them
 * when they are sent. z = init, w = getSessionForType, A = initIOLSession, G = logEvent,
 * J = sendLoggedEvents.
 */
public final class f_2 {
    private static final Map<SessionType, f_2> sessions = new EnumMap<>(SessionType.class);
    private static Context appContext;

    private final List<g_2> loggedEvents = new ArrayList<>();
    private String offerIdentifier;
    private PrivacyMode privacyMode;

    public static void z(Context context) {
        appContext = context.getApplicationContext();
    }

    public static synchronized f_2 w(SessionType type) {
        f_2 session = sessions.get(type);
        if (session == null) {
            session = new f_2();
            sessions.put(type, session);
        }
        return session;
    }

    public void A(Context context, String offerIdentifier, boolean debug, PrivacyMode privacyMode) {
        this.offerIdentifier = offerIdentifier;
        this.privacyMode = privacyMode;
    }

    public synchronized void G(g_2 event) {
        // events are only kept once the session has been initialised
        if (offerIdentifier != null) loggedEvents.add(event);
    }

    public synchronized void J() {
        loggedEvents.clear();
    }
}
