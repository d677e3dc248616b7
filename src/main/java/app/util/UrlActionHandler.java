package app.util;

import android.content.Context;

import app.config.AppConfig;
import app.config.AppPreferences;
import app.config.LoginHelper;
import app.data.DataManager;
import app.statistics.StatisticsTracker;

/**
 * The name most callers give UrlHelper; the app creates this one instance, which callers of
 * either name share.
 */
public class UrlActionHandler extends UrlHelper {

    public UrlActionHandler(Context context, DataManager dataManager, AppPreferences accountManager, AppConfig settings, LoginHelper authManager, StatisticsTracker analyticsTracker, DateFormatter messageProvider) {
        super(context, dataManager, accountManager, settings, authManager, analyticsTracker, messageProvider);
    }
}
