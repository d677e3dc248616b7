package app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.view.accessibility.AccessibilityManager;

import java.util.Locale;

import app.config.AppConfig;
import app.config.AppPreferences;
import app.config.DbRepository;

/**
 * What the backend is told about this device, and the device id it registered under.
 */
public class DeviceHelper {

    private final Context context;
    private final AppPreferences appPreferences;
    private final AppConfig appConfig;
    private final DbRepository dbRepository;

    public DeviceHelper(Context context, AppPreferences appPreferences, AppConfig appConfig, DbRepository dbRepository) {
        this.context = context;
        this.appPreferences = appPreferences;
        this.appConfig = appConfig;
        this.dbRepository = dbRepository;
    }

    /** The id the backend gave at registration; null before. */
    public String getDeviceId() {
        return appPreferences.getDeviceId();
    }

    public void saveDeviceId(String deviceId) {
        appPreferences.setDeviceId(deviceId);
    }

    public boolean hasStoredDeviceId() {
        String deviceId = getDeviceId();
        return deviceId != null && !deviceId.isEmpty();
    }

    /** The backend's answer to the registration is stored. */
    public boolean isRegistered() {
        return dbRepository.getDevice() != null;
    }

    /** Forgets the registration, so the splash registers the device again. */
    public void resetDevice() {
        appPreferences.removeDeviceId();
    }

    /** The install's own id, sent with the registration. */
    @SuppressLint("HardwareIds")
    public String getUdid() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getDeviceType() {
        return isTablet(context) ? "AndroidLarge" : "AndroidNormal";
    }

    public String getLocale() {
        return Locale.getDefault().toString();
    }

    public String getDeviceLocale() {
        return Locale.getDefault().getLanguage();
    }

    public String getDeviceModel() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public String getDeviceOs() {
        return "Android";
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public boolean isAdminDevice() {
        return dbRepository.isAdminDevice();
    }

    public boolean isDebugModeEnabled() {
        return isAdminDevice() || appPreferences.isDeveloperMode();
    }

    public boolean isTablet(Context context) {
        return DeviceUtils.isTablet(context);
    }

    public boolean isPhone() {
        return !isTablet(context);
    }

    public boolean isTalkBackActive(Context context) {
        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return manager != null && manager.isEnabled() && manager.isTouchExplorationEnabled();
    }

    /** With TalkBack on, audio starts only on request, so it does not talk over the reader. */
    public boolean shouldSuppressAutoPlay(Context context) {
        return isTalkBackActive(context);
    }

    /**
     * Not while an activity is only recreated (rotation), nor while the podcast player's service
     * runs: the player keeps playing then, and the other screens' mini players go on with it.
     */
    public boolean shouldReleaseAudioPlayer(Context context) {
        return !(context instanceof Activity && ((Activity) context).isChangingConfigurations())
                && !DeviceUtils.isPodcastPlayerVisible(context);
    }

    public boolean isTablet() {
        return isTablet(context);
    }

    public boolean isLandscape() {
        return context.getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
    }
}
