package app.config;

import android.content.Context;

/**
 * Session store over the app's preferences. The service module builds it from the context and
 * AppPreferences; nothing reads through it yet.
 */
public class PreferenceStore {

    private final Context context;

    private final AppPreferences appPreferences;

    public PreferenceStore(Context context, AppPreferences appPreferences) {
        this.context = context;
        this.appPreferences = appPreferences;
    }
}
