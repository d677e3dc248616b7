/*
 * Reads the app's settings from the bundled asset default.properties once, in the constructor, and
 * answers typed queries against that single Properties table. Each getter looks up one key at call
 * time and converts it. Strings are often trimmed, booleans go through Boolean.parseBoolean and
 * numbers through Integer.parseInt, each with its own fallback when the key is absent. The
 * version, user agent, app identifier and app key are fixed strings that ignore the file. The
 * licence info and the tablet check instead consult the Context kept by the constructor. Nothing
 * writes to the table after loading, so getters that read only the table return the same answer on
 * every call.
 */
package app.config;

import android.content.Context;

import at.apa.pdfwlclient.data.model.api.AboDevMode;

import logging.Logger2;

import java.io.InputStream;
import java.util.Properties;

/**
 * Hält die Konfiguration für diese Appversion.
 */
public class AppConfig {

    /**
     * Stays empty if loading fails. Every getter then falls back to its default, and getters
     * without a default yield null or false, or throw NumberFormatException for the integer ones.
     */
    private Properties properties = new Properties();
    /**
     * Used only by getLicenceInfo and isTabletLayout. It is assigned after the load attempt, so it
     * is set whether or not loading succeeded.
     */
    private Context context;

    public AppConfig(Context context) {

        try {
            // Any exception raised here or in load is caught below and only logged, so
            // construction does not throw because the properties could not be read.
            InputStream is = context.getAssets().open("default.properties");
            properties.load(is);

            is.close();
        } catch (Exception e) {
            Logger2.m("ErrorLoadingProperties: %s", e);
        }

        this.context = context;
    }

    public String getForgotPasswordUrl() {
        // Surrounding whitespace is trimmed, and an absent key yields an empty string rather than
        // null, so callers can test with isEmpty().
        return properties.getProperty("URL_LOGIN_FORGOT_PWD", "").trim();
    }

    public String getRegisterUserUrl() {
        return properties.getProperty("URL_LOGIN_REGISTER_USER", "").trim();
    }

    public String[] getLicenceInfo() {
        // The result is a three-element array in the fixed order organisation, e-mail, key, and
        // callers must index it by position.
        String org = "Example Licensee GmbH";
        String mail = null;
        String key = "";


        try {
            mail = "licence.contact@licensee.example";
            // Any package name containing _test selects the test key, while the organisation and
            // e-mail stay as set above.
            if(context.getPackageName().contains("_test"))
            {
              key = "LICENCE_KEY_TEST_PLACEHOLDER";
            }
            else {
              key = "LICENCE_KEY_PLACEHOLDER";
            }
            // für WL Version: spezieller key + email!
            if(context.getPackageName().equals("at.apa.pdfwlclient.whitelabel"))
            {
                mail = "licence.whitelabel@licensee.example";
                key = "LICENCE_KEY_WHITELABEL_PLACEHOLDER";
            }
        } catch (Exception ex) {
            // The array is still returned after an exception, and the key may then keep its empty
            // initial value.
            Logger2.g(ex, "Error while reading PDFReader-Licence: %s", ex.getMessage());
        }
        return new String[]{org, mail, key};
    }

    public String getPublisherManageLoginUrl() {
        return properties.getProperty("URL_PUBLISHER_MANAGE_LOGIN", "").trim();
    }

    public String getPublisherTestAboUrl() {
        return properties.getProperty("URL_PUBLISHER_TEST_ABO", "").trim();
    }

    public String getAboDevMode() {
        // The value is trimmed, then compared case-sensitively against the constant names. For
        // example, " OAUTH2_CODE " yields OAUTH2_CODE, whereas "oauth2_code", an empty value or an
        // absent key falls through to null.
        String aboDevMode = properties.getProperty("ABO_DEV_MODE", "").trim();

        if (aboDevMode.equals(AboDevMode.CUSTOM_PASSWORD.name())) return AboDevMode.CUSTOM_PASSWORD.name();
        if (aboDevMode.equals(AboDevMode.OAUTH2_PASSWORD.name())) return AboDevMode.OAUTH2_PASSWORD.name();
        if (aboDevMode.equals(AboDevMode.OAUTH2_CODE.name())) return AboDevMode.OAUTH2_CODE.name();
        if (aboDevMode.equals(AboDevMode.OAUTH2_OIDC.name())) return AboDevMode.OAUTH2_OIDC.name();
        if (aboDevMode.equals(AboDevMode.CUSTOM_TOKEN.name())) return AboDevMode.CUSTOM_TOKEN.name();

        // Callers get null when the value matches none of the five listed constants and must
        // handle that case.
        return null;
    }

    public String getAboUserWebsiteUrl() {
        return properties.getProperty("URL_ABOUSER_WEBSITE", "").trim();
    }

    public String getAboUrl() {
        return properties.getProperty("URL_ABO", "").trim();
    }

    public boolean isEpaperShowRessortsInNavigation() {
        // Boolean.parseBoolean accepts "true" in any letter case and treats every other text, such
        // as "yes" or "1", as false. The default here makes an absent key count as true.
        return Boolean.parseBoolean(properties.getProperty("EPAPER_SHOW_RESSORTS_IN_NAVIGATION", "true"));
    }

    public boolean isAddonArticleSlideshowShowIcon() {
        return Boolean.parseBoolean(properties.getProperty("ADDON_ARTICLE_SLIDESHOW_SHOW_ICON", "true"));
    }

    public boolean isEpaperTwoPagesOnPhoneLandscape() {
        // There is no default, so an absent key reaches parseBoolean as null, which returns false.
        return Boolean.parseBoolean(properties.getProperty("EPAPER_TWO_PAGES_ON_PHONE_LANDSCAPE"));
    }

    public boolean isAddonArticleVideoShowIcon() {
        return Boolean.parseBoolean(properties.getProperty("ADDON_ARTICLE_VIDEO_SHOW_ICON", "true"));
    }

    public String getFeedbackEmail() {
        // Unlike the URL getters, this value is returned untrimmed, and it is empty when the key
        // is absent.
        return properties.getProperty("FEEDBACK_EMAIL", "");
    }

    public boolean isAddonArticleWeblinkShowIcon() {
        return Boolean.parseBoolean(properties.getProperty("ADDON_ARTICLE_WEBLINK_SHOW_ICON", "true"));
    }

    public boolean isFenlatroHighlightFirstRow() {
        return Boolean.parseBoolean(properties.getProperty("FENLATRO_HIGHLIGHT_FIRST_ROW", "false"));
    }

    public boolean isShowAuthviewInsteadNativeVoucherscreen() {
        return Boolean.parseBoolean(properties.getProperty("SHOW_AUTHVIEW_INSTEAD_NATIVE_VOUCHERSCREEN", "false"));
    }

    public String getImprintUrl() {
        // With no default and no trim, an absent key returns null.
        return properties.getProperty("URL_IMPRINT");
    }

    public Boolean isShowAuthviewInsteadOfOnboardingLogin() {
        // The declared type is a boxed Boolean, but the result is never null because the primitive
        // from parseBoolean is autoboxed. An absent key gives false.
        return Boolean.parseBoolean(properties.getProperty("SHOW_AUTHVIEW_INSTEADOF_ONBOARDINGLOGIN"));
    }

    public boolean isInAppWebviewShowsOpenExternalButton() {
        return Boolean.parseBoolean(properties.getProperty("INAPPWEBVIEW_SHOWS_OPENEXTERNAL_BUTTON", "false"));
    }

    public boolean isAddonBlockWeblinkShowIcon() {
        return Boolean.parseBoolean(properties.getProperty("ADDON_BLOCK_WEBLINK_SHOW_ICON", "true"));
    }

    public String getMainNavLiveContentUrl() {
        return properties.getProperty("MAIN_NAV_URL_LIVECONTENT", "").trim();
    }

    public boolean isMainNavShowDashboard() {
        return Boolean.parseBoolean(properties.getProperty("MAIN_NAV_SHOW_DASHBOARD", "true"));
    }

    public boolean isShowDatepickerInFenlatroArchive() {
        return Boolean.parseBoolean(properties.getProperty("SHOW_DATEPICKER_IN_FENLATRO_ARCHIVE"));
    }

    public boolean isShowFreedays() {
        return Boolean.parseBoolean(properties.getProperty("SHOW_FREEDAYS", "true"));
    }

    public String getVersion() {
        // This value is fixed in code and does not depend on the properties file.
        return "6.9.8.0";
    }

    public boolean isDashboardUseMutationForWidgetTitle() {
        return Boolean.parseBoolean(properties.getProperty("DASHBOARD_USE_MUTATION_FOR_WIDGETTITLE", "false"));
    }

    public boolean isMultishelfFenlatroShowIssueName() {
        return Boolean.parseBoolean(properties.getProperty("MULTISHELF_FENLATRO_SHOW_ISSUENAME", "false"));
    }

    public boolean isShowOnboardingAfterNextMinorUpdate() {
        return Boolean.parseBoolean(properties.getProperty("SHOW_ONBOARDING_AFTER_NEXT_MINOR_UPDATE", "false"));
    }

    public boolean isMultishelfHighlightFirstRow() {
        return Boolean.parseBoolean(properties.getProperty("MULTISHELF_HIGHLIGHT_FIRST_ROW", "false"));
    }

    public boolean isMainNavShowShelf() {
        return Boolean.parseBoolean(properties.getProperty("MAIN_NAV_SHOW_SHELF", "true"));
    }

    public String getMainNavNewsTickerUrl() {
        return properties.getProperty("MAIN_NAV_URL_NEWSTICKER", "").trim();
    }

    public boolean isMainNavShowLabelOnlySelectedIcon() {
        return Boolean.parseBoolean(properties.getProperty("MAIN_NAV_SHOW_LABEL_ONLY_SELECTED_ICON", "true"));
    }

    public boolean isNoAutologoutForConfirmedAbouser() {
        return Boolean.parseBoolean(properties.getProperty("NO_AUTOLOGOUT_FOR_CONFIRMED_ABOUSER", "true"));
    }

    public boolean isWebsiteAboUserOpenInternal() {
        return Boolean.parseBoolean(properties.getProperty("WEBSITE_ABO_USER_OPEN_INTERNAL", "true"));
    }

    public String getLoggingOewaOfferIdentifier() {
        // The value is untrimmed and empty when the key is absent.
        return properties.getProperty("LOGGING_OEWA_OFFERIDENTIFIER", "");
    }

    public boolean isWebsiteButtonOpenInternal() {
        return Boolean.parseBoolean(properties.getProperty("WEBSITE_BUTTON_OPEN_INTERNAL", "true"));
    }

    public String getDeleteOldDirsPath() {
        // The explicit null default means callers receive null when the key is missing.
        return properties.getProperty("PATH_DELETE_OLD_DIRS", null);
    }

    public boolean isSettingsPreferredViewerEnabled() {
        return Boolean.parseBoolean(properties.getProperty("SETTINGS_PREFERRED_VIEWER_ENABLED", "false"));
    }

    public int getRatingDialogDoNotShowIntervalMonths() {
        // Integer.parseInt throws NumberFormatException for non-numeric text, such as "1.5" or "
        // 2" with a leading space, because the value is not trimmed. An absent key gives 1.
        return Integer.parseInt(properties.getProperty("RATINGDIALOG_DO_NOT_SHOW_INTERVALL_IN_MONTHS", "1"));
    }

    public int getRatingDialogShowAfterIssues() {
        // With no default, the key must exist and hold an integer. Otherwise parseInt receives
        // null or bad text and throws NumberFormatException.
        return Integer.parseInt(properties.getProperty("RATINGDIALOG_SHOW_AFTER_N_ISSUES"));
    }

    public boolean isReaderShowAudioButton() {
        return Boolean.parseBoolean(properties.getProperty("READER_SHOW_AUDIO_BUTTON", "true"));
    }

    public boolean isRegionsAvailable() {
        return Boolean.parseBoolean(properties.getProperty("REGIONS_AVAILABLE", "false"));
    }

    /**
     * Base address of the backend (ends with "/"); the API paths are appended to it.
     */
    public String getBackendUrl() {
        return properties.getProperty("URL_BACKEND", "").trim();
    }

    public String getPingUrl() {
        // Plain concatenation relies on the backend address ending with a slash. A base of "X/"
        // gives "X/device/rest/api/ping", while a base without the slash runs the two parts
        // together. A missing key leaves just the relative path.
        return getBackendUrl() + "device/rest/api/ping";
    }

    public String getAuthUrl() {
        return properties.getProperty("URL_AUTH", "").trim();
    }

    public String getSecondaryNavigationUrl() {
        return properties.getProperty("URL_SECONDARY_NAVIGATION", "").trim();
    }

    /**
     * Tablet layouts are those for screens at least 600dp wide in their smaller dimension.
     */
    public boolean isTabletLayout() {
        // The value is read from the current resource configuration on every call, so the answer
        // can change when the device configuration changes. For example, 600 counts as tablet and
        // 599 does not.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public boolean isArticleReaderPreferred() {
        return Boolean.parseBoolean(properties.getProperty("ARTICLEREADER_PREFERRED", "false"));
    }

    public Boolean isSettingsHideOewaSwitchInPrivacyGroup() {
        // The result is boxed but never null, and an absent key gives false.
        return Boolean.parseBoolean(properties.getProperty("SETTINGS_HIDE_OEWA_SWITCH_IN_PRIVACY_GROUP", "false"));
    }

    public Boolean getDsgvoDefaultSwitchStateCrashlytics() {
        return Boolean.parseBoolean(properties.getProperty("DSGVO_DEFAULT_SWITCHSTATE_CRASHLYTICS", "false"));
    }

    public boolean isSettingsShowApaPrivacyPolicy() {
        return Boolean.parseBoolean(properties.getProperty("SETTINGS_SHOW_APA_PRIVACY_POLICY", "true"));
    }

    public Boolean getDsgvoDefaultSwitchStateAltetra() {
        return Boolean.parseBoolean(properties.getProperty("DSGVO_DEFAULT_SWITCHSTATE_ALTETRA", "false"));
    }

    public boolean isSettingsShowLockArticleReader() {
        return Boolean.parseBoolean(properties.getProperty("SETTINGS_SHOW_LOCK_ARTICLEREADER", "true"));
    }

    public Boolean getDsgvoDefaultSwitchStateFirebaseAnalytics() {
        return Boolean.parseBoolean(properties.getProperty("DSGVO_DEFAULT_SWITCHSTATE_FIREBASE_ANALYTICS", "false"));
    }

    public Boolean isSettingsShowPoweredBy() {
        return Boolean.parseBoolean(properties.getProperty("SETTINGS_SHOW_POWERED_BY", "true"));
    }

    public Boolean getDsgvoDefaultSwitchStateMapp() {
        return Boolean.parseBoolean(properties.getProperty("DSGVO_DEFAULT_SWITCHSTATE_MAPP", "false"));
    }

    public Boolean isSettingsShowRestorePurchases() {
        return Boolean.parseBoolean(properties.getProperty("SETTINGS_SHOW_RESTORE_PURCHASES", "true"));
    }

    public Boolean getDsgvoDefaultSwitchStateMpsAnalytics() {
        return Boolean.parseBoolean(properties.getProperty("DSGVO_DEFAULT_SWITCHSTATE_MPS_ANALYTICS", "false"));
    }

    public boolean isShelfSubmutationsShowLoadAll() {
        return Boolean.parseBoolean(properties.getProperty("SHELF_SUBMUTATIONS_SHOW_LOADALL", "true"));
    }

    public Boolean getDsgvoDefaultSwitchStateOewa() {
        return Boolean.parseBoolean(properties.getProperty("DSGVO_DEFAULT_SWITCHSTATE_OEWA", "false"));
    }

    public String getShowFenlatroArchiveInSecondaryMenu() {
        // The value is returned as raw text rather than a boolean, untrimmed and empty when
        // absent, so interpreting it is up to the caller.
        return properties.getProperty("SHOW_FENLATRO_ARCHIVE_IN_SECONDARY_MENU", "");
    }

    public Boolean getDsgvoOnboardingShowCrashlytics() {
        return Boolean.parseBoolean(properties.getProperty("DSGVO_ONBOARDING_SHOW_CRASHLYTICS", "true"));
    }

    public String getMainNavLinkPackageName() {
        return properties.getProperty("MAIN_NAV_LINK_PACKAGE_NAME", "").trim();
    }

    public Boolean getDsgvoOnboardingShowAltetra() {
        return Boolean.parseBoolean(properties.getProperty("DSGVO_ONBOARDING_SHOW_ALTETRA", "true"));
    }

    public String getTermsAndConditionsUrl() {
        // With no default and no trim, this returns null when the key is absent.
        return properties.getProperty("URL_TERMS_AND_CONDITIONS");
    }

    public Boolean getDsgvoOnboardingShowFirebaseAnalytics() {
        return Boolean.parseBoolean(properties.getProperty("DSGVO_ONBOARDING_SHOW_FIREBASE_ANALYTICS", "true"));
    }

    public Integer getAddonTransformImageToSlideshowThreshold() {
        // The result is a boxed Integer that is never null. An absent key gives 0, and a
        // non-numeric value throws NumberFormatException.
        return Integer.parseInt(properties.getProperty("ADDON_TRANSFORM_IMAGE_TO_SLIDESHOW_THRESHOLD", "0"));
    }

    public Boolean getDsgvoOnboardingShowMapp() {
        return Boolean.parseBoolean(properties.getProperty("DSGVO_ONBOARDING_SHOW_MAPP", "true"));
    }

    public String getWebsiteUrl() {
        return properties.getProperty("URL_WEBSITE", "").trim();
    }

    public Boolean getDsgvoOnboardingShowMpsAnalytics() {
        return Boolean.parseBoolean(properties.getProperty("DSGVO_ONBOARDING_SHOW_MPS_ANALYTICS", "true"));
    }

    public boolean isAddonSlideshowEndless(int imageCount) {
        // With zero or one image the property is never consulted. For example, imageCount 1
        // returns false even if the property is "true", while imageCount 2 returns whatever the
        // property says.
        if (imageCount <= 1) return false;
        return Boolean.parseBoolean(properties.getProperty("ADDON_SLIDESHOW_IS_ENDLESS", "false"));
    }

    public Boolean getDsgvoOnboardingShowOewa() {
        return Boolean.parseBoolean(properties.getProperty("DSGVO_ONBOARDING_SHOW_OEWA", "true"));
    }

    public boolean isLoggingAltetraActive() {
        return Boolean.parseBoolean(properties.getProperty("LOGGING_ALTETRA_IS_ACTIVE", "false"));
    }

    public boolean isLoggingFirebaseAnalyticsActive() {
        return Boolean.parseBoolean(properties.getProperty("LOGGING_FIREBASE_ANALYTICS_ACTIVE", "false"));
    }

    public Boolean isKombiApp() {
        return Boolean.parseBoolean(properties.getProperty("IS_KOMBI_APP", "false"));
    }

    public int getAddonOverlayIconOpacity() {
        // There is no default, so the key must hold an integer or NumberFormatException is thrown.
        return Integer.parseInt(properties.getProperty("ADDON_OVERLAY_ICON_OPACITY"));
    }

    public Boolean isLocationPermissionEnabled() {
        // There is no default, so an absent key gives false.
        return Boolean.parseBoolean(properties.getProperty("LOCATION_PERMISSION_ENABLED"));
    }

    public String getAddonOverlayIconPosition() {
        // The value is untrimmed and null when the key is absent.
        return properties.getProperty("ADDON_OVERLAY_ICON_POS");
    }

    public Boolean isLoginAvailable() {
        return Boolean.parseBoolean(properties.getProperty("LOGIN_AVAILABLE"));
    }

    /**
     * This identifier is a fixed string in code and is not read from the properties file.
     */
    public String getAppIdentifier() {return "APP_IDENTIFIER_PLACEHOLDER";}

    public boolean isLoggingMappActive() {
        return Boolean.parseBoolean(properties.getProperty("LOGGING_MAPP_IS_ACTIVE", "false"));
    }

    /**
     * This key is a fixed string in code and is not read from the properties file.
     */
    public String getAppKey() {return "APP_KEY_PLACEHOLDER";}

    public boolean isLoggingMpsAnalyticsActive() {
        return Boolean.parseBoolean(properties.getProperty("LOGGING_MPS_ANALYTICS_IS_ACTIVE", "false"));
    }

    public boolean isArticleReaderShowPrintButton() {
        return Boolean.parseBoolean(properties.getProperty("ARTICLEREADER_SHOW_PRINTBUTTON", "false"));
    }

    public boolean isMultipleAddonsDisplayJustFirst() {
        return Boolean.parseBoolean(properties.getProperty("MULTIPLE_ADDONS_DISPLAY_JUST_FIRST", "false"));
    }

    public boolean isArticleReaderShowSearchButton() {
        // There is no default, so an absent key hides the button by returning false.
        return Boolean.parseBoolean(properties.getProperty("ARTICLEREADER_SHOW_SEARCHBUTTON"));
    }

    public boolean isLoggingOewaActive() {
        return Boolean.parseBoolean(properties.getProperty("LOGGING_OEWA_IS_ACTIVE", "false"));
    }

    public boolean isArticleReaderShowShareButton() {
        // There is no default, so an absent key gives false.
        return Boolean.parseBoolean(properties.getProperty("ARTICLEREADER_SHOW_SHAREBUTTON"));
    }

    public boolean isPushAvailable() {
        return Boolean.parseBoolean(properties.getProperty("PUSH_AVAILABLE", "false"));
    }

    public boolean isRatingDialogEnabled() {
        return Boolean.parseBoolean(properties.getProperty("RATINGDIALOG_IS_ENABLED", "false"));
    }

    public String getUserAgent() {
        // The user-agent string is fixed in code and is independent of the properties file and of
        // getVersion.
        return "ZH_Android/6900/6900";
    }

    public boolean shouldAppendUserParameters() {
        // The default of true means user parameters are appended unless the file sets this key to
        // something other than "true".
        return Boolean.parseBoolean(properties.getProperty("SEND_USER_DATA_TO_WEB_VIEWS", "true"));
    }

    public boolean isEpaperHideNavigationArrows() {
        // There is no default, so an absent key gives false.
        return Boolean.parseBoolean(properties.getProperty("EPAPER_HIDE_NAVIGATION_ARROWS"));
    }

    public boolean isLiveContentShouldSendAboNoAndAboPwd() {
        return Boolean.parseBoolean(properties.getProperty("LIVE_CONTENT_SHOULD_SEND_ABO_NO_AND_ABO_PWD", "false"));
    }

    public boolean isEpaperLandscapeScaleToWidth() {
        // There is no default, so an absent key gives false.
        return Boolean.parseBoolean(properties.getProperty("EPAPER_LANDSCAPE_SCALE_TO_WIDTH"));
    }

    public Boolean isAccessibilityMode() {
        // The result is boxed but never null, and an absent key gives true.
        return Boolean.parseBoolean(properties.getProperty("ACCESSIBILITY_MODE", "true"));
    }

    public boolean isEpaperShowPureEpaperButton() {
        return Boolean.parseBoolean(properties.getProperty("EPAPER_SHOW_PUREEPAPER_BUTTON", "false"));
    }

    public boolean isAddonArticleImageShowIcon() {
        return Boolean.parseBoolean(properties.getProperty("ADDON_ARTICLE_IMAGE_SHOW_ICON", "true"));
    }
}
