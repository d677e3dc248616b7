/*
 * Runs the main screen: it hosts one fragment per bottom-navigation tab in contentContainer and a
 * navigation drawer, and it routes pushes, deep links, location checks and a TalkBack-driven
 * accessibility mode. onCreate reads the start extras, builds both menus and opens the start tab
 * from determineStartFragmentTag. A tab switch goes openTab → changeFragment →
 * commitFragmentTransaction, which hides the old fragment, shows or adds the new one and records a
 * back stack entry named after the tab tag. currentFragmentTag is the shared state: push, deep
 * link and back stack handling all look up the visible fragment by it. onResume re-checks
 * TalkBack, and entering or leaving accessibility mode removes every fragment and rebuilds both
 * menus and the start tab.
 */
package at.apa.pdfwlclient.ui.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.WorkManager;

import at.apa.pdfwlclient.APAWlApp;
import at.apa.pdfwlclient.data.model.DeepLink;
import at.apa.pdfwlclient.data.model.Push;
import at.apa.pdfwlclient.data.model.api.MultishelfRowConfig;
import at.apa.pdfwlclient.data.workmanager.StartAutomaticDeletionWorker;
import at.apa.pdfwlclient.ui.BaseActivity;
import at.apa.pdfwlclient.ui.talvazo.TalvaZoActivity;
import at.apa.pdfwlclient.ui.audio.player.shared.AudioSharedMinifiedView;
import at.apa.pdfwlclient.ui.authentification.nativeauth.NativeAuthActivity;
import at.apa.pdfwlclient.ui.fenlatro.FenlaTroActivity;
import at.apa.pdfwlclient.ui.onboarding.OnboardingActivity;
import at.apa.pdfwlclient.ui.regions.RegionsActivity;
import at.apa.pdfwlclient.ui.search.SearchActivity;
import at.apa.pdfwlclient.ui.settings.PreferenceActivity;
import at.apa.pdfwlclient.util.dev.AnimatedProgressActivity;
import at.apa.pdfwlclient.util.dev.NotificationTestActivity;
import at.apa.pdfwlclient.util.dev.TestImageCacheActivity;
import at.apa.pdfwlclient.util.dev.TestRestApiActivity;
import at.apa.pdfwlclient.views.fullscreenvideowebview.FullScreenVideoWebView;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.internal.NavigationMenuView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import javax.inject.Inject;

import app.util.AnalyticsParams;
import app.util.DateFormatter;
import util.DeepLinkParser;
import app.util.DeviceHelper;
import app.util.DeviceUtils;
import app.util.Disposables;
import app.util.LogKt;
import app.util.StringUtils;
import app.util.ToastUtils;
import app.util.UrlActionHandler;
import app.util.ViewExtensionsKt;
import app.util.ViewHelper;

import logging.Logger2;

import app.main.MainBaseFragment;
import app.main.MainPresenter2;
import app.main.MainNavigation;

import io.reactivex.Single;

import accessibility.AccessibilityShelfFragment;

import java.util.Date;

import app.bus2.RxIssueResponseBus;
import app.bus2.RxStringMessageBus;

import app.databinding.MainActivityBinding;

import app.config.AppConfig;
import app.config.AppPreferences;
import app.config.LoginHelper;

import app.statistics.AnalyticsParam;
import app.statistics.StatisticEvent2;
import app.statistics.StatisticsTracker;

import app.data.AuthViewLauncher;
import app.data.DataManager;

import io.reactivex.disposables.Disposable;

import com.google.android.gms.tasks.Task;

import fenlatro.FenlaTroFragment;
import app.dashboard.DashboardFragment;
import app.ui.multishelf.MultishelfFragment;
import app.newsticker.NewsTickerFragment;
import app.personal.PersonalFragment;
import app.livecontent2.LiveContentFragment;
import ui.offlineinfo.OfflineInfoBottomSheetFragment;

/**
 * Implements MainNavigation through openTab, setNavigationVisible, showErrorMessage and
 * resetNavigation. Despite its name, resetNavigation starts the in-app review flow, and
 * showErrorMessage switches to the live content tab.
 */
public class MainActivity extends BaseActivity implements MainNavigation {

    // TAGS

    public static final String MAIN_DASHBOARD = "MAIN_DASHBOARD";
    /**
     * The MAIN_* values serve as fragment-manager tags and also as back stack entry names.
     * changeFragment's switch and onBackStackChanged both compare against them, so a change to one
     * value has to be made in every place that uses it.
     */
    public static final String MAIN_MULTISHELF = "MAIN_MULTISHELF";
    public static final String MAIN_PERSONAL = "MAIN_PERSONAL";
    public static final String MAIN_LIVECONTENT = "MAIN_LIVECONTENT";
    public static final String MAIN_NEWSTICKER = "MAIN_NEWSTICKER";
    public static final String MAIN_ACCESSIBILITYSHELF = "MAIN_ACCESSIBILITYSHELF";
    /**
     * No menu item selects this tag directly. changeFragment uses it in place of MAIN_MULTISHELF
     * when the replace preference is not -1, and onBackStackChanged maps it back to the multishelf
     * item.
     */
    private static final String TAG_FENLATRO = "FenlaTroFragment";

    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * createStartIntent writes these extras and onCreate reads them back. A missing extra defaults
     * to false, so an intent built without them starts offline with no auth view.
     */
    public static final String BUNDLE_IS_CONNECTED = "BUNDLE_IS_CONNECTED";
    public static final String BUNDLE_IS_SERVER_REACHABLE = "BUNDLE_IS_SERVER_REACHABLE";
    public static final String BUNDLE_SHOW_AUTHVIEW = "BUNDLE_SHOW_AUTHVIEW";
    /**
     * Stores currentFragmentTag across recreation. It is written in onSaveInstanceState and read
     * in onCreate only when savedInstanceState is non-null.
     */
    public static final String SHELF_OUTSTATE_CURRENT_FRAGMENT_TAG = "SHELF_OUTSTATE_CURRENT_FRAGMENT_TAG";
    /**
     * Only createStartIntent fills these two keys: the push as a Serializable and a deep link only
     * if DeepLinkParser accepted the path.
     */
    private static final String PUSHOBJECT = "PUSHOBJECT";
    private static final String BUNDLE_DEEPLINK = "BUNDLE_DEEPLINK";
    /**
     * onRequestPermissionsResult matches this code to tell the location request apart from other
     * permission results.
     */
    private static final int REQUEST_CODE_LOCATION = 3003;

    //REGION BINDINGS
    @Inject
    MainPresenter2 dataController;
    @Inject
    AppPreferences preferences2;
    @Inject
    AppConfig branding;
    @Inject
    RxStringMessageBus tracker;
    @Inject
    StatisticsTracker analytics;
    @Inject
    DataManager api;
    @Inject
    ViewHelper displayHelper;
    @Inject
    DateFormatter freeDaysHelper;
    @Inject
    LoginHelper userSession;
    @Inject
    UrlActionHandler navigator;
    @Inject
    RxIssueResponseBus issueResponseBus;
    @Inject
    AuthViewLauncher authLauncher;
    @Inject
    DeviceHelper accessibilityChecker;

    /**
     * Inflated at the top of onCreate and used by nearly every method that touches views, so none
     * of them may run before onCreate.
     */
    MainActivityBinding binding;

    /**
     * These two flags come from the start intent and are then kept current by
     * onInternetStateChanged. Only onCreate reads them, to decide on the offline bottom sheet.
     */
    private boolean connected;
    private boolean serverReachable;
    private ProgressDialog progressDialog;
    /**
     * Holds the last dialog opened by handlePushMessage so onDestroy can dismiss it with the
     * activity.
     */
    private AlertDialog alertDialog;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Tag of the fragment taken to be on screen, and the key for every findFragmentByTag lookup of
     * the current tab. Callers set it before committing a transaction, onBackStackChanged
     * overwrites it with the top entry's name, and onDestroy resets it to an empty string.
     */
    public String currentFragmentTag = "";
    /**
     * Read from the start intent in onCreate, handed to the current fragment once in onStart, then
     * set to null so a later onStart does not deliver it again.
     */
    private Push pendingPush;
    private DeepLink pendingDeepLink;
    /**
     * Set from the start intent and cleared in onCreate right after the login auth view has been
     * opened, before onResume reads it.
     */
    private boolean showAuthView;
    /**
     * Kept so checkForAccessibilityMode can tell whether the dialog is already on screen and so
     * onAccessibilityDialogItemClick can dismiss it.
     */
    private AlertDialog accessibilityDialog = null;
    /**
     * The same instance must be passed to removeTouchExplorationStateChangeListener in onDestroy,
     * which is why it is kept in a field.
     */
    private AccessibilityManager.TouchExplorationStateChangeListener touchExplorationListener = null;
    /**
     * Records the drawer item that was tapped. onDrawerClosed acts on it and resets it to 0, which
     * matches no case.
     */
    private int selectedNavId = 0;
    /**
     * Kept so a second tap on the imprint entry disposes the previous URL request before starting
     * a new one.
     */
    private Disposable imprintSubscription = null;

    /**
     * Launchers are registered in field initialisers because registerForActivityResult must be
     * called before the activity is started. The voucher auth result is only logged.
     */
    ActivityResultLauncher<Intent> voucherAuthLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            Logger2.info("onActivityResult (activityResultForVoucherOnlyAuthView) in " + getClass().getSimpleName() + "/" + super.getClass().getSimpleName() + ": " + result.getResultCode() + "," + result.getData());
        }
    });
    /**
     * Shared by the auth view opened from onCreate and by the drawer's login entry. Its result is
     * only logged.
     */
    ActivityResultLauncher<Intent> loginAuthLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            Logger2.info("onActivityResult (activityResultForLoginOnlyAuthView) in MainActivity: " + result.getResultCode() + "," + result.getData());
        }
    });
    /**
     * Receives the result of the location-settings resolution dialog launched in
     * onLocationSettingsFailure. Only RESULT_OK leads to saving the location; a cancel is only
     * logged.
     */
    ActivityResultLauncher<IntentSenderRequest> locationResolutionLauncher = registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            Logger2.info("onActivityResult (activityResultForLocationResolution) in MainActivity: " + result.getResultCode() + "," + result.getData());
            switch (result.getResultCode()) {
                case Activity.RESULT_OK:
                    Logger2.debug("Location -> enabled by user.");
                    // save location
                    dataController.saveCurrentLocation();
                    break;
                case Activity.RESULT_CANCELED:
                    Logger2.debug("Location -> not enabled, user cancelled.");
                    break;
            }
        }
    });

    /**
     * Requests no location updates itself. It checks whether the device settings satisfy a
     * balanced-power request: success saves the current location, and failure may offer the
     * resolution dialog. Both callers confirm permission before calling, which is why the lint
     * warning is suppressed.
     */
    @SuppressLint("MissingPermission")
    private void startLocationUpdates() {
        Logger2.debug("Location -> startLocationUpdates");
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        LocationSettingsRequest locationSettingsRequest = builder.build();

        // The check is asynchronous, so both listeners run later on the main thread, possibly
        // after other onCreate work has finished.
        SettingsClient settingsClient = LocationServices.getSettingsClient(this);
        settingsClient.checkLocationSettings(locationSettingsRequest)
                .addOnSuccessListener(response -> this.onLocationSettingsSuccess(response))
                .addOnFailureListener(e -> this.onLocationSettingsFailure(e));
    }

    /**
     * Opens the app whose package name comes from branding. If no launch intent exists for it, the
     * code opens its store details page through the market scheme, and falls back to the store's
     * web page when no activity handles that scheme.
     */
    private void switchApp2() {

        PackageManager manager = this.getPackageManager();
        String foreignAppPackageName = branding.getMainNavLinkPackageName();

        // A null launch intent means the package is not installed or has no launcher activity, and
        // both cases go to the store branch.
        if (manager.getLaunchIntentForPackage(foreignAppPackageName) != null) {
            Intent mainActivityIntent = manager.getLaunchIntentForPackage(foreignAppPackageName);
            mainActivityIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            startActivity(mainActivityIntent);
            Logger2.info("switchApp() - Opening the other app with package name %s", foreignAppPackageName);
        } else {
            Logger2.warn("switchApp, package not found: %s", foreignAppPackageName);
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + foreignAppPackageName)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + foreignAppPackageName)));
            }
        }
    }


    /**
     * Does nothing if the preference already marks the mode as active. Otherwise it sets the
     * preference first, because determineStartFragmentTag and setupBottomNavigationMenu read it to
     * pick the accessibility shelf. It then tears down all fragments and rebuilds the menus and
     * the start tab.
     */
    private void enterAccessibilityMode() {
        if (!preferences2.isAccessibilityModeActive()) {
            Logger2.debug("AccessibilityMode -> triggerAccessibilityModeUi");
            preferences2.setAccessibilityModeActive(true);

            // remove existing managed fragments
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment != null) {
                    // commitNowAllowingStateLoss removes each fragment synchronously, so the
                    // fragment manager holds no old tab when openTab adds the new one. It also
                    // works when state has already been saved.
                    getSupportFragmentManager().beginTransaction().remove(fragment).commitNowAllowingStateLoss();
                }
            }
            currentFragmentTag = determineStartFragmentTag();

            setupBottomNavigationMenu();
            setupNavigationDrawer();
            openTab(currentFragmentTag);
        } else {
            Logger2.warn("AccessibilityMode -> triggerAccessibilityModeUi not happening, already triggered");
        }
    }

    /**
     * Sets the content container's bottom margin so content ends above the bottom overlays. For
     * example, with a 56 px bottom bar and a 64 px player overlay, the margin becomes 120 px while
     * the player shows and 56 px after it is hidden.
     */
    private void updateBottomPadding(boolean playerVisible) {
        if (playerVisible) {
            float heightPlayerInPx = getResources().getDimension(R.dimen.audioplayer_bottomoverlay_height);
            float heightBottomNavigationInPx = getResources().getDimension(R.dimen.bottombar_height);
            float bottomInPx = heightPlayerInPx + heightBottomNavigationInPx;
            ViewExtensionsKt.setMargins(binding.contentContainer, null, null, null, bottomInPx);
        } else {
            // Hiding also removes the minified player views. onResume attaches them again through
            // attachAudioPlayer.
            binding.minifiedPlayerContainer.removeAllViews();
            float bottomInPx = getResources().getDimension(R.dimen.bottombar_height);
            ViewExtensionsKt.setMargins(binding.contentContainer, null, null, null, bottomInPx);
        }
    }

    /**
     * Called from onResume and whenever touch exploration changes. The guards run in order:
     * without TalkBack the mode is reset; below API 26, when branding has the mode disabled, or
     * while the dialog is already up, nothing happens. Otherwise it either asks the user or
     * applies the stored choice.
     */
    private void checkForAccessibilityMode() {
        Logger2.debug("AccessibilityMode -> checkForAccessibilityMode");
        if (!accessibilityChecker.isTalkBackActive(this)) {
            Logger2.warn("AccessibilityMode -> checkForAccessibilityMode -> talkback not active");
            resetAccessibilityMode();
            return;
        }

        if (Build.VERSION.SDK_INT < 26) {
            Logger2.warn("AccessibilityMode -> checkForAccessibilityMode -> checkForAccessibilityModen ot available for devices below Android 8 (Api 26)");
            return;
        }

        if (!branding.isAccessibilityMode()) {
            Logger2.warn("AccessibilityMode -> checkForAccessibilityMode -> checkForAccessibilityMode not available in this branding");
            return;
        }

        if (accessibilityDialog != null && accessibilityDialog.isShowing()) {
            Logger2.warn("AccessibilityMode -> checkForAccessibilityMode -> dialog already showing");
            return;
        }

        // The dialog appears only while the "show again" preference is set and the session flag is
        // not. Any click in the dialog sets the session flag, so the dialog is not shown again on
        // later resumes during the same session.
        if (preferences2.isAccessibilityModeDialogShowAgain() && !preferences2.isAccessibilityDialogSessionFlag()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
            builder.setMessage(R.string.accessibility_talkback_dialog_text);
            builder.setCancelable(false);

            // The position of each entry is the "which" value in onAccessibilityDialogItemClick (0
            // now, 1 always, 2 never, 3 cancel). Reordering this array requires the same change to
            // that switch.
            String[] items = {getString(R.string.accessibility_talkback_dialog_now), getString(R.string.accessibility_talkback_dialog_always), getString(R.string.accessibility_talkback_dialog_never), getString(R.string.accessibility_talkback_dialog_cancel)};

            LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            @SuppressLint("InflateParams") View dialogLayout = layoutInflater.inflate(R.layout.dialog_accessibility_list, null);
            ListView listView = (ListView) dialogLayout.findViewById(R.id.list_view);
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.dialog_accessibility_listitem, R.id.button, items);
            listView.setAdapter(adapter);

            listView.setDivider(null);
            builder.setView(dialogLayout);
            accessibilityDialog = builder.create();
            accessibilityDialog.show();

            // The click listener is set on the ListView, not through the builder, because the list
            // sits in a custom layout rather than in builder items.
            listView.setOnItemClickListener((adapterView, dialogWithList, which, id) -> onAccessibilityDialogItemClick(adapterView, dialogWithList, which, id));
        } else {
            Logger2.debug("AccessibilityMode -> checkForAccessibilityMode -> shouldAccessibilityModeShowDialogAgain is false, so no dialog is shown");
            // With the dialog suppressed, the stored choice decides: "never" resets the mode,
            // anything else enters it. enterAccessibilityMode itself ignores the call when the
            // mode is already active.
            if (preferences2.isAccessibilityModeUseNever()) {
                Logger2.debug("AccessibilityMode -> checkForAccessibilityMode -> shouldAccessibilityModeNeverBeUsed is true");
                resetAccessibilityMode();
            } else {
                Logger2.debug("AccessibilityMode -> checkForAccessibilityMode -> shouldAccessibilityModeNeverBeUsed is false, so activate Accessibility-UI");
                enterAccessibilityMode();
            }
        }
    }

    /**
     * Bottom-Navigation
     **/
    private void setupBottomNavigationMenu() {
        // The menu is cleared first because this method runs again whenever accessibility mode
        // changes, and leftover items would otherwise be duplicated. Each item's order comes from
        // a phone or tablet integer resource, and the same resources mark the start tab in
        // determineStartFragmentTag.
        binding.bottomNavigation.getMenu().clear();

        // Counts items added so far, so the app-link item is only added while fewer than five are
        // present.
        int itemCount = 0;

        // reduced bottom menu with the accessibility entry instead of the shelf if accessibility mode is active
        if (preferences2.isAccessibilityModeActive() && accessibilityChecker.isTalkBackActive(this)) {
            Logger2.debug("AccessibilityMode -> active");
            // With the mode active and TalkBack on, the accessibility shelf is added with order 0
            // in place of the multishelf item. The two never appear together.
            binding.bottomNavigation.getMenu().add(0, R.id.action_accessibilityshelf, 0, R.string.bottombar_menu_accessibilityshelf).setIcon(R.drawable.ic_bottombar_accessibilityshelf);
            itemCount++;
        } else {
            if (branding.isMainNavShowShelf()) {
                // The multishelf item exists only when branding enables it. changeFragment and
                // onBackStackChanged call findItem on it, so a tab without its item would make
                // those calls fail.
                binding.bottomNavigation.getMenu().add(0, R.id.action_multishelf, getResources().getBoolean(R.bool.isTablet) ? getResources().getInteger(R.integer.menu_bottomnavigation_multishelf_order_tablet) : getResources().getInteger(R.integer.menu_bottomnavigation_multishelf_order_phone), R.string.bottombar_menu_multishelf).setIcon(R.drawable.ic_import_contacts_black_24dp);
                itemCount++;
            }
        }

        // Personal
        binding.bottomNavigation.getMenu().add(0, R.id.action_personal, getResources().getBoolean(R.bool.isTablet) ? getResources().getInteger(R.integer.menu_bottomnavigation_personal_order_tablet) : getResources().getInteger(R.integer.menu_bottomnavigation_personal_order_phone), R.string.bottombar_menu_personal).setIcon(R.drawable.ic_person_black_24dp);
        // Personal is added unconditionally, which is why determineStartFragmentTag checks no
        // branding flag for it.
        itemCount++;

        // Dashboard
        if (branding.isMainNavShowDashboard()) {
            binding.bottomNavigation.getMenu().add(0, R.id.action_dashboard, getResources().getBoolean(R.bool.isTablet) ? getResources().getInteger(R.integer.menu_bottomnavigation_dashboard_order_tablet) : getResources().getInteger(R.integer.menu_bottomnavigation_dashboard_order_phone), R.string.bottombar_menu_dashboard).setIcon(R.drawable.ic_dashboard_black_24dp);
            itemCount++;
        }

        // Newsticker
        if (!TextUtils.isEmpty(branding.getMainNavNewsTickerUrl())) {
            binding.bottomNavigation.getMenu().add(0, R.id.action_newsticker, getResources().getBoolean(R.bool.isTablet) ? getResources().getInteger(R.integer.menu_bottomnavigation_newsticker_order_tablet) : getResources().getInteger(R.integer.menu_bottomnavigation_newsticker_order_phone), R.string.bottombar_menu_newsticker).setIcon(R.drawable.ic_newsticker);
            itemCount++;
        }

        // Livecontent
        if (!TextUtils.isEmpty(branding.getMainNavLiveContentUrl())) {
            binding.bottomNavigation.getMenu().add(0, R.id.action_livecontent, getResources().getBoolean(R.bool.isTablet) ? getResources().getInteger(R.integer.menu_bottomnavigation_livecontent_order_tablet) : getResources().getInteger(R.integer.menu_bottomnavigation_livecontent_order_phone), R.string.bottombar_menu_livecontent).setIcon(R.drawable.ic_language_black_24dp);
            itemCount++;
        }

        // AppLinks: wird nur angezeigt, wenn noch weniger als 5 Menuitems eingehaengt sind
        if (!TextUtils.isEmpty(branding.getMainNavLinkPackageName())) {
            // At most five items can precede this point (shelf or accessibility shelf, personal,
            // dashboard, newsticker, live content), so equality with 5 is the only overflow case.
            // For example, with all five enabled, the app link is dropped and an alert is shown.
            if (itemCount == 5) {
                ToastUtils.createAlert(this, "Branding ist fehlerhaft. In der Bottombar koennen nur 5 items dargestellt werden. Applink wird ausgeblendet", "Zu viele BottomBar-Items").show();
            } else {
                binding.bottomNavigation.getMenu().add(0, R.id.action_switch_app, getResources().getBoolean(R.bool.isTablet) ? getResources().getInteger(R.integer.menu_bottomnavigation_applinks_order_tablet) : getResources().getInteger(R.integer.menu_bottomnavigation_applinks_order_phone), R.string.bottombar_menu_switch_app).setIcon(R.drawable.ic_open_in_new_black_24dp);
            }
        }
        // BottomNavigation
        binding.bottomNavigation.setOnNavigationItemSelectedListener(item -> onBottomNavigationItemSelected(item));
        binding.bottomNavigation.setOnNavigationItemReselectedListener(item -> onBottomNavigationItemReselected(item));
        if (branding.isMainNavShowLabelOnlySelectedIcon()) {
            binding.bottomNavigation.setLabelVisibilityMode(BottomNavigationView.LABEL_VISIBILITY_SELECTED);
        } else {
            binding.bottomNavigation.setLabelVisibilityMode(BottomNavigationView.LABEL_VISIBILITY_LABELED);
        }
        // update icon when backstack is changed
        getSupportFragmentManager().addOnBackStackChangedListener(() -> onBackStackChanged());
    }

    /**
     * onBottomNavigationItemReselected will be called when the same Navigation-Item is pressed (already selected)
     */
    private static void onBottomNavigationItemReselected(MenuItem item) {
    }

    /**
     * onBottomNavigationItemSelected will be called when a different Navigation-Item is pressed (another one is selected)
     */
    private boolean onBottomNavigationItemSelected(MenuItem item) {
        // An item id that matches no case leaves this empty. changeFragment then hides the current
        // fragment and adds nothing.
        String replaceWithFragment = "";
        switch (item.getItemId()) {
            case R.id.action_switch_app:
                // Switching apps returns before openTab, so the current tab and currentFragmentTag
                // stay as they were.
                switchApp2();
                return false;
            case R.id.action_multishelf:
                replaceWithFragment = MAIN_MULTISHELF;
                break;
            case R.id.action_dashboard:
                replaceWithFragment = MAIN_DASHBOARD;
                break;
            case R.id.action_newsticker:
                replaceWithFragment = MAIN_NEWSTICKER;
                break;
            case R.id.action_personal:
                replaceWithFragment = MAIN_PERSONAL;
                break;
            case R.id.action_livecontent:
                replaceWithFragment = MAIN_LIVECONTENT;
                break;
            case R.id.action_accessibilityshelf:
                replaceWithFragment = MAIN_ACCESSIBILITYSHELF;
                break;
            default:
                break;
        }

        openTab(replaceWithFragment);
        // Returning false keeps BottomNavigationView from checking the item itself. changeFragment
        // and onBackStackChanged set the checked item instead.
        return false;
    }

    /**
     * Keeps currentFragmentTag and the checked bottom item in line with the top back stack entry
     * after each push or pop. When the stack becomes empty, for example after Back on the first
     * tab opened, the activity finishes instead of showing an empty container.
     */
    private void onBackStackChanged() {
        Logger2.info("## Fragment-Transaction: backstackchange!");
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            // The entry name is whatever currentFragmentTag held when commitFragmentTransaction
            // called addToBackStack, so this restores the tag as it was at that commit.
            currentFragmentTag = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName();

            Logger2.info("## Fragment-Transaction: onBackStackChanged CURRENT_FRAGMENT_TAG=%s", currentFragmentTag);

            if (currentFragmentTag.equals(MAIN_DASHBOARD)) {
                binding.bottomNavigation.getMenu().findItem(R.id.action_dashboard).setChecked(true);
            } else if (currentFragmentTag.equals(MAIN_NEWSTICKER)) {
                binding.bottomNavigation.getMenu().findItem(R.id.action_newsticker).setChecked(true);
            } else if (currentFragmentTag.equals(MAIN_MULTISHELF)) {
                binding.bottomNavigation.getMenu().findItem(R.id.action_multishelf).setChecked(true);
            } else if (currentFragmentTag.equals(MAIN_PERSONAL)) {
                binding.bottomNavigation.getMenu().findItem(R.id.action_personal).setChecked(true);
            } else if (currentFragmentTag.equals(MAIN_LIVECONTENT)) {
                binding.bottomNavigation.getMenu().findItem(R.id.action_livecontent).setChecked(true);
            } else if (currentFragmentTag.equals(TAG_FENLATRO)) {
                // A FenlaTro entry stands in for the multishelf tab, so it checks the multishelf
                // item.
                binding.bottomNavigation.getMenu().findItem(R.id.action_multishelf).setChecked(true);
            } else if (currentFragmentTag.equals(MAIN_ACCESSIBILITYSHELF)) {
                binding.bottomNavigation.getMenu().findItem(R.id.action_accessibilityshelf).setChecked(true);
            }
        } else {
            Logger2.debug("Fragment-Transaction: getBackStackEntryCount == 0");
            finish();
        }
    }

    /**
     * Commits the transaction with a backstack entry and notifies the shown fragment.
     */
    private void commitFragmentTransaction(Fragment mainFragment, FragmentTransaction transaction) {
        // Callers must set currentFragmentTag before this call, because that value becomes the
        // entry name onBackStackChanged reads back.
        transaction.addToBackStack(currentFragmentTag);
        transaction.commitAllowingStateLoss();
        // Runs the commit at once so the fragment is attached before onBottomNavigationTabClicked
        // is called on it.
        getSupportFragmentManager().executePendingTransactions();
        // A null fragment happens only when changeFragment reaches its default branch with no
        // fragment under the tag. The cast requires every tab fragment to extend MainBaseFragment.
        if (mainFragment != null) {
            ((MainBaseFragment) mainFragment).onBottomNavigationTabClicked();
        }
    }


    /**
     * Picks the start tab. With accessibility mode active and TalkBack on, it is the accessibility
     * shelf. Otherwise, for the current device class, it checks dashboard, newsticker, multishelf,
     * personal and live content in that order, and the first one whose order resource is 1 and
     * that branding enables wins. For example, dashboard at order 1 but disabled in branding falls
     * through to the newsticker check.
     */
    private String determineStartFragmentTag() {
        // Every branch below assigns fragmentTag, so this initial value is never returned.
        String fragmentTag = MAIN_LIVECONTENT;
        if (preferences2.isAccessibilityModeActive() && accessibilityChecker.isTalkBackActive(this)) {
            Logger2.debug("AccessibilityMode -> is active, so use AccessibilityShelfFragment as starting Fragment");
            fragmentTag = MAIN_ACCESSIBILITYSHELF;
        } else {
            boolean isOrderedToBeStart;
            // The isTablet boolean resource selects between the *_tablet and *_phone order
            // integers. The two cascades are otherwise identical.
            if (getResources().getBoolean(R.bool.isTablet)) {
                // Ich will dass das Dashboard beim Start auf einem Tablet der Startpunkt ist
                isOrderedToBeStart = (getResources().getInteger(R.integer.menu_bottomnavigation_dashboard_order_tablet) == 1 && branding.isMainNavShowDashboard());
                if (isOrderedToBeStart) {
                    fragmentTag = MAIN_DASHBOARD;
                } else {
                    // Ich will dass der Newsticker beim Start auf einem Tablet der Startpunkt ist
                    isOrderedToBeStart = (getResources().getInteger(R.integer.menu_bottomnavigation_newsticker_order_tablet) == 1 && !TextUtils.isEmpty(branding.getMainNavNewsTickerUrl()));
                    if (isOrderedToBeStart) {
                        fragmentTag = MAIN_NEWSTICKER;
                    } else {
                        // Ich will dass das Shelf beim Start auf einem Tablet der Startpunkt ist
                        isOrderedToBeStart = (getResources().getInteger(R.integer.menu_bottomnavigation_multishelf_order_tablet) == 1 && branding.isMainNavShowShelf());
                        if (isOrderedToBeStart) {
                            fragmentTag = MAIN_MULTISHELF;
                        } else {
                            // Ich will dass die Personal beim Start auf einem Tablet der Startpunkt ist
                            isOrderedToBeStart = (getResources().getInteger(R.integer.menu_bottomnavigation_personal_order_tablet) == 1);
                            if (isOrderedToBeStart) {
                                fragmentTag = MAIN_PERSONAL;
                            } else {
                                // Ich will dass die Livecontent beim Start auf einem Tablet der Startpunkt ist
                                isOrderedToBeStart = (getResources().getInteger(R.integer.menu_bottomnavigation_livecontent_order_tablet) == 1 && !TextUtils.isEmpty(branding.getMainNavLiveContentUrl()));
                                if (isOrderedToBeStart) {
                                    fragmentTag = MAIN_LIVECONTENT;
                                } else {
                                    // kein Startpunkt konfiguriert
                                    fragmentTag = "";
                                }
                            }
                        }
                    }
                }
            } else {
                // Ich will dass das Dashboard beim Start auf einem Phone der Startpunkt ist
                isOrderedToBeStart = (getResources().getInteger(R.integer.menu_bottomnavigation_dashboard_order_phone) == 1 && branding.isMainNavShowDashboard());
                if (isOrderedToBeStart) {
                    fragmentTag = MAIN_DASHBOARD;
                } else {
                    // Ich will dass der Newsticker beim Start auf einem Phone der Startpunkt ist
                    isOrderedToBeStart = (getResources().getInteger(R.integer.menu_bottomnavigation_newsticker_order_phone) == 1 && !TextUtils.isEmpty(branding.getMainNavNewsTickerUrl()));
                    if (isOrderedToBeStart) {
                        fragmentTag = MAIN_NEWSTICKER;
                    } else {
                        // Ich will dass das Shelf beim Start auf einem Phone der Startpunkt ist
                        isOrderedToBeStart = (getResources().getInteger(R.integer.menu_bottomnavigation_multishelf_order_phone) == 1 && branding.isMainNavShowShelf());
                        if (isOrderedToBeStart) {
                            fragmentTag = MAIN_MULTISHELF;
                        } else {
                            // Ich will dass die Personal beim Start auf einem Phone der Startpunkt ist
                            isOrderedToBeStart = (getResources().getInteger(R.integer.menu_bottomnavigation_personal_order_phone) == 1);
                            if (isOrderedToBeStart) {
                                fragmentTag = MAIN_PERSONAL;
                            } else {
                                // Ich will dass die Livecontent beim Start auf einem Phone der Startpunkt ist
                                isOrderedToBeStart = (getResources().getInteger(R.integer.menu_bottomnavigation_livecontent_order_phone) == 1 && !TextUtils.isEmpty(branding.getMainNavLiveContentUrl()));
                                if (isOrderedToBeStart) {
                                    fragmentTag = MAIN_LIVECONTENT;
                                } else {
                                    // kein Startpunkt konfiguriert
                                    fragmentTag = "";
                                }
                            }
                        }
                    }
                }
            }
        }
        // An empty tag still goes back to the caller. openTab("") then opens no fragment, and the
        // alert is the only sign of the missing configuration.
        if (StringUtils.isEmpty(fragmentTag)) {
            ToastUtils.createAlert(this, "Es wurde im res/values/menu_bottomnvagtion.xml kein Men\u00fcpunkt mit Position 1 gesetzt oder der Men\u00fcpunkt f\u00fcr Position 1 ist in default.properties deaktiviert", "Fehler beim Branding").show();
        }
        return fragmentTag;
    }


    /**
     * Builds the intent onCreate reads back. Both a push and a non-empty deep link path add
     * NEW_TASK and CLEAR_TOP. The deep link is stored only when DeepLinkParser returns non-null,
     * but the flags are added either way.
     */
    public static Intent createStartIntent(Context context, boolean isConnected, boolean isServerReachable, boolean showAuthView, String deeplinkPath, Push pushObject) {
        Intent intent = new Intent(context, MainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean(BUNDLE_IS_CONNECTED, isConnected);
        bundle.putBoolean(BUNDLE_IS_SERVER_REACHABLE, isServerReachable);
        bundle.putBoolean(BUNDLE_SHOW_AUTHVIEW, showAuthView);

        if (pushObject != null) {
            bundle.putSerializable(PUSHOBJECT, pushObject);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        if (!StringUtils.isEmpty(deeplinkPath)) {
            Uri deepLinkUri = Uri.parse(deeplinkPath);
            DeepLink deepLink = DeepLinkParser.parse(deepLinkUri);
            if (deepLink != null) {// if there is a valid deeplink, add it
                bundle.putSerializable(BUNDLE_DEEPLINK, deepLink);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!showAuthView) {
            dataController.maybeShowRatingDialog();
        }
        attachAudioPlayer(binding.minifiedPlayerContainer, this::onAudioPlayerClick, this::hideBottomOverlay);
        checkForAccessibilityMode();
    }

    @Override
    public void onPause() {
        super.onPause();
        updateBottomPadding(false);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = MainActivityBinding.inflate(getLayoutInflater());
        // dependency injection
        getPersistentComponent().inject(this);

        Intent intent = getIntent();
        connected = intent.getBooleanExtra(BUNDLE_IS_CONNECTED, false);
        serverReachable = intent.getBooleanExtra(BUNDLE_IS_SERVER_REACHABLE, false);
        showAuthView = intent.getBooleanExtra(BUNDLE_SHOW_AUTHVIEW, false);

        // set up the view
        setContentView(binding.getRoot());

        setSupportActionBar(binding.toolbarInclude.toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar was just called with
        // the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); // allows openening of drawers
        getSupportActionBar().setTitle("");

        // attachView comes before subscribeMessages, and onDestroy calls detachView.
        dataController.attachView(this);
        dataController.subscribeMessages();

        // With branding enabling location, an existing permission goes straight to the settings
        // check. Without it, the flow runs through requestLocationPermission and
        // onRequestPermissionsResult.
        if (branding.isLocationPermissionEnabled()) {
            if (hasLocationPermission()) {
                // Request location updates if app has permission
                startLocationUpdates();
            } else {
                // Request permission
                requestLocationPermission();
            }
        }

        // push and deeplink passed with the start intent
        pendingPush = (Push) intent.getSerializableExtra(PUSHOBJECT);
        pendingDeepLink = (DeepLink) intent.getSerializableExtra(BUNDLE_DEEPLINK);

        // Both menus must exist before openTab, because changeFragment calls setChecked on the
        // item for the chosen tab.
        setupBottomNavigationMenu();
        setupNavigationDrawer();

        // open the start tab only on a fresh start
        if (savedInstanceState == null) {
            currentFragmentTag = determineStartFragmentTag();
            openTab(currentFragmentTag);
        } else {
            // The restored tag lets onBackStackChanged, onStart and isCurrentFragment find the
            // fragment the fragment manager has brought back.
            currentFragmentTag = savedInstanceState.getString(SHELF_OUTSTATE_CURRENT_FRAGMENT_TAG);
        }
        // Offline-Mode
        if (!connected || !serverReachable) {
            // The offline sheet is skipped when the start tab is personal. On recreation this test
            // uses the restored tag.
            if (!currentFragmentTag.equals(MAIN_PERSONAL)) {
                // open offline info bottom sheet
                OfflineInfoBottomSheetFragment.newInstance().showBottomSheet(getSupportFragmentManager(), TAG);
            }
        }

        dataController.observeAutomaticDeletion();

        dataController.checkForUpdate();

        // open the auth view if requested by the start intent
        if (showAuthView) {
            showAuthView = false;
            authLauncher.openAuthView(this, loginAuthLauncher);
        }

        // schedule the automatic deletion worker if it is configured
        if (preferences2.isAutomaticDeletionEnabled()) {
            // KEEP leaves an already enqueued unique periodic work in place, so running this on
            // every onCreate does not restart its schedule.
            WorkManager.getInstance(this).enqueueUniquePeriodicWork("StartAutomaticDeletionWorker", ExistingPeriodicWorkPolicy.KEEP, StartAutomaticDeletionWorker.buildPeriodicRequest());
        }

        // A one-shot flag: it is cleared before RegionsActivity starts, so the regions screen
        // opens only once per request.
        if (preferences2.isReshowRegionsScreen()) {
            preferences2.setReshowRegionsScreen(false);
            RegionsActivity.start(this);
        }
        // Registered last, and removed in onDestroy with the same instance.
        registerTouchExplorationListener();
    }

    /**
     * Touch exploration changes are how TalkBack being switched on or off is noticed while the
     * activity stays in front. The callback re-runs checkForAccessibilityMode.
     */
    private void registerTouchExplorationListener() {
        AccessibilityManager accessibilityManager = ((AccessibilityManager) this.getSystemService(Context.ACCESSIBILITY_SERVICE));
        touchExplorationListener = enabled -> onTouchExplorationStateChanged(enabled);
        accessibilityManager.addTouchExplorationStateChangeListener(touchExplorationListener);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // handle a push or deeplink passed with the start intent
        if (pendingPush != null) {
            Logger2.withTag(LogKt.callerTag()).info("push -> MainActivity: %s", pendingPush);
            handlePushMessage(pendingPush);
            pendingPush = null;
        } else if (pendingDeepLink != null) {
            // The fragment found under currentFragmentTag must exist and extend MainBaseFragment
            // for this delivery to succeed, so the start tab has to be committed already, which
            // onCreate's executePendingTransactions ensures.
            Logger2.debug("deeplink -> MainActivity: %s", pendingDeepLink);
            ((MainBaseFragment) getSupportFragmentManager().findFragmentByTag(currentFragmentTag)).handleDeepLink(pendingDeepLink);
            pendingDeepLink = null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Wird verwendet um den Bildschirmzustand ueber den Activity-Zerstoerungs-Zyklus von Android hinweg zu erhalten.
        super.onSaveInstanceState(outState);
        // The tag is a String, so storing it as a Serializable still lets onCreate read it back
        // with getString.
        outState.putSerializable(SHELF_OUTSTATE_CURRENT_FRAGMENT_TAG, currentFragmentTag);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        Logger2.debug("Location -> onRequestPermissionsResult() requestCode: %s", requestCode);
        if (requestCode == REQUEST_CODE_LOCATION) {
            if (grantResults.length <= 0) {
                Logger2.info("Location -> User interaction was cancelled.");
            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED || grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                Logger2.info("Location -> Permission granted, updates requested, starting location updates");
                preferences2.setLocationPermissionDenied(false);
                startLocationUpdates();
            } else {
                Logger2.info("Location -> Permission denied.");
                // This flag makes requestLocationPermission skip the system prompt on later starts
                // unless a rationale is due.
                preferences2.setLocationPermissionDenied(true);
                Snackbar.make(findViewById(android.R.id.content), getString(R.string.permissions_denied_location), Snackbar.LENGTH_LONG).setAction(getString(R.string.permissions_button_settings), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the system app-details page, where the user can grant location by
                        // hand.
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", "at.apa.pdfwlclient.vrm_zentralhessen", null);
                        intent.setData(uri);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so nothing reads a stale tag from a destroyed instance. Dialogs are dismissed so
        // they do not outlive their window.
        currentFragmentTag = "";
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        if (touchExplorationListener != null) {
            AccessibilityManager accessibilityManager = ((AccessibilityManager) this.getSystemService(Context.ACCESSIBILITY_SERVICE));
            accessibilityManager.removeTouchExplorationStateChangeListener(touchExplorationListener);
            touchExplorationListener = null;
        }
        dataController.detachView();
    }

    /**
     * Either fine or coarse location is enough for startLocationUpdates.
     */
    private boolean hasLocationPermission() {
        int permissionstateFine = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        int permissionstateCoarse = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        Logger2.debug("Location -> Fine location permission granted: %s, Coarse location granted: %s", permissionstateFine == PackageManager.PERMISSION_GRANTED, permissionstateCoarse == PackageManager.PERMISSION_GRANTED);
        return permissionstateFine == PackageManager.PERMISSION_GRANTED || permissionstateCoarse == PackageManager.PERMISSION_GRANTED;
    }

    private void onAccessibilityDialogItemClick(AdapterView<?> adapterView, View view, int which, long id) {
        // Set before the switch, so each choice, including cancel, suppresses the dialog for the
        // rest of the session.
        preferences2.setAccessibilityDialogSessionFlag(true);
        switch (which) {
            case 0:
                Logger2.debug("AccessibilityMode -> dialog -> only use now");
                // "Now" acts only when the mode is off. It sets show-again so the dialog returns
                // next session, and it clears "never".
                if (!preferences2.isAccessibilityModeActive()) {
                    preferences2.setAccessibilityModeDialogShowAgain(true);
                    preferences2.setAccessibilityModeUseNever(false);
                    enterAccessibilityMode();
                    showToastRes(R.string.accessibility_talkback_dialog_activated);
                }
                accessibilityDialog.dismiss();
                break;
            case 1:
                Logger2.debug("AccessibilityMode -> dialog -> use always");
                // "Always" turns off the dialog and clears "never", so checkForAccessibilityMode
                // later enters the mode without asking.
                preferences2.setAccessibilityModeDialogShowAgain(false);
                preferences2.setAccessibilityModeUseNever(false);
                enterAccessibilityMode();
                showToastRes(R.string.accessibility_talkback_dialog_activated);
                accessibilityDialog.dismiss();
                break;
            case 2:
                Logger2.debug("AccessibilityMode -> dialog -> use never");
                // "Never" stores the refusal, so later checks reset the mode without asking.
                preferences2.setAccessibilityModeDialogShowAgain(false);
                preferences2.setAccessibilityModeUseNever(true);
                resetAccessibilityMode();
                accessibilityDialog.dismiss();
                break;
            case 3:
                Logger2.debug("AccessibilityMode -> dialog -> cancel");
                // Cancel changes no preference, so the dialog can appear again in a later session.
                resetAccessibilityMode();
                accessibilityDialog.dismiss();
                break;
        }
    }

    /**
     * Mirrors enterAccessibilityMode. It acts only when the mode is active, clears the preference
     * first so determineStartFragmentTag returns a normal tab, then removes all fragments and
     * rebuilds the menus and the start tab.
     */
    private void resetAccessibilityMode() {
        if (preferences2.isAccessibilityModeActive()) {
            Logger2.debug("AccessibilityMode -> resetAccessibilityModeUiToDefault");
            preferences2.setAccessibilityModeActive(false);

            // remove existing managed fragments
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment != null) {
                    getSupportFragmentManager().beginTransaction().remove(fragment).commitNowAllowingStateLoss();
                }
            }
            currentFragmentTag = determineStartFragmentTag();

            setupBottomNavigationMenu();
            setupNavigationDrawer();
            openTab(currentFragmentTag);
        } else {
            Logger2.warn("AccessibilityMode -> resetAccessibilityModeUiToDefault not happening, mode was not active");
        }
    }

    /**
     * Passed to attachAudioPlayer. It hands the player the bottom navigation view and raises the
     * content margin by the player overlay's height.
     */
    private void onAudioPlayerClick(AudioSharedMinifiedView player) {
        player.setBottomNavigation(binding.bottomNavigation);
        updateBottomPadding(true);
    }

    /**
     * Positive button of the live content push dialog: switches to the live content tab.
     */
    private void onLivecontentSwitchConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        openTab(MAIN_LIVECONTENT);
    }

    private void onTouchExplorationStateChanged(boolean enabled) {
        Logger2.debug("AccessibilityMode -> state changed to %s", enabled);
        // state change may indicate that talkback was disabled or enabled
        checkForAccessibilityMode();
    }

    /**
     * Hide callback for attachAudioPlayer. It shrinks the margin back to the bottom bar and
     * removes the player views.
     */
    private void hideBottomOverlay() {
        updateBottomPadding(false);
    }

    /**
     * Success means the device settings already satisfy the balanced-power request, so the
     * location is saved without asking.
     */
    private void onLocationSettingsSuccess(LocationSettingsResponse locationSettingsResponse) {
        // Standort ist in den Location-Settings des Geraetes aktiviert
        dataController.saveCurrentLocation();
    }

    @Override
    protected void onInternetStateChanged(boolean connected, boolean serverReachable) {
        super.onInternetStateChanged(connected, serverReachable);
        MainActivity.this.connected = connected;
        MainActivity.this.serverReachable = serverReachable;
    }

    @Override
    public void onBackPressed() {
        Logger2.info("## onBackPressed %s", this.getClass().getSimpleName());
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (getWindow().getDecorView().findViewWithTag("FullScreenVideoWebView") != null && getWindow().getDecorView().findViewWithTag("FullScreenVideoWebView_CustomView") != null) {
            Logger2.info("found view FullScreenVideoWebView");
            // Every tagged FullScreenVideoWebView in the window is told to exit fullscreen, not
            // just the first one found.
            for (View view : DeviceUtils.findViewsByTag((ViewGroup) getWindow().getDecorView().getRootView(), "FullScreenVideoWebView")) {
                ((FullScreenVideoWebView) view).exitFullScreen();
            }
        } else {
            super.onBackPressed();
        }
    }

    @SuppressLint("CheckResult")
    private void setupNavigationDrawer() {
        setNavigationVisible(userSession.isLoggedIn());
        drawerToggle = new ActionBarDrawerToggle(this, binding.drawerLayout, binding.toolbarInclude.toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        binding.drawerLayout.addDrawerListener(drawerToggle);
        // syncState aligns the toolbar icon with the drawer's current open state.
        drawerToggle.syncState();

        // fetch onDrawerClosed
        binding.drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                NavigationView navigationView = (NavigationView) drawerView;
                // scroll the menu to the top
                NavigationMenuView navigationMenuView = (NavigationMenuView) navigationView.getChildAt(0);
                navigationMenuView.scrollToPosition(0);

                // When the drawer closes without a new selection, selectedNavId is 0 and no case
                // matches.
                switch (selectedNavId) {
                    case (R.id.nav_settings):
                        final Intent intent = new Intent(MainActivity.this, PreferenceActivity.class);
                        startActivity(intent);
                        break;
                    case (R.id.nav_imprint):
                        // Disposing first means repeated imprint taps keep only the latest
                        // request. The new one is also added to subscriptions.
                        Disposables.dispose(imprintSubscription);
                        imprintSubscription = navigator.getImprintUrl().subscribeOn(s9.a_2.b()).observeOn(v8.a_2.a()).unsubscribeOn(s9.a_2.b()).subscribe(url -> openImprintLink(url));
                        subscriptions.a(imprintSubscription);
                        break;
                    case (R.id.nav_regions): {
                        RegionsActivity.start(MainActivity.this);
                        break;
                    }
                    case (R.id.nav_archive): {
                        // The archive row config is looked up by the key configured for the
                        // secondary menu, and the result opens FenlaTroActivity. Errors are only
                        // logged.
                        subscriptions.a(api.getMultiShelfRowConfigByKey(branding.getShowFenlatroArchiveInSecondaryMenu()).subscribeOn(s9.a_2.b()).observeOn(v8.a_2.a()).subscribe(rowConfig -> openArchiveShelf(rowConfig), error -> logArchiveError(error)));
                        break;
                    }
                    case (R.id.nav_showsubscriptions):
                        startActivity(NativeAuthActivity.createIntent(MainActivity.this, null, null, null, null, null, null, null, null, false, true, false));
                        break;
                    case (R.id.nav_talvazo):
                        // Branding decides whether the voucher entry opens the voucher auth view
                        // or TalvaZoActivity.
                        if (branding.isShowAuthviewInsteadNativeVoucherscreen()) {
                            authLauncher.openVoucherAuthView(MainActivity.this, voucherAuthLauncher, "");
                        } else {
                            TalvaZoActivity.start(MainActivity.this);
                        }
                        break;
                    case (R.id.nav_login): {
                        authLauncher.openAppAuth(MainActivity.this, loginAuthLauncher);
                        break;
                    }
                    case (R.id.nav_logout):
                        userSession.logoutUserOnBackend();
                        break;
                    case (R.id.nav_feedback):
                        // sendFeedbackMail runs on the subscribe scheduler, and the analytics
                        // event is tracked only after it completes without error.
                        io.reactivex.Completable.fromAction(() -> requestFeedbackData()).doOnComplete(() -> trackFeedbackSent()).subscribeOn(s9.a_2.b()).observeOn(v8.a_2.a()).unsubscribeOn(s9.a_2.b()).subscribe();
                        break;
                    case (R.id.nav_website): {
                        // When isWebsiteButtonOpenInternal is true, the URL from
                        // getSecondaryNavigationUrl opens in the in-app browser with false.
                        // Otherwise the configured website URL goes to openExternalUrl.
                        if (branding.isWebsiteButtonOpenInternal()) {
                            navigator.getSecondaryNavigationUrl().subscribeOn(s9.a_2.b()).observeOn(v8.a_2.a()).unsubscribeOn(s9.a_2.b()).subscribe(url -> openWebsiteExternal(url));
                        } else {
                            navigator.openExternalUrl(MainActivity.this, branding.getWebsiteUrl());
                        }
                        break;
                    }
                    case (R.id.nav_abouser_website): {
                        // Same choice for the subscriber website, except that the in-app browser
                        // call passes true.
                        if (branding.isWebsiteAboUserOpenInternal()) {
                            navigator.getAboUserWebsiteUrl().subscribeOn(s9.a_2.b()).observeOn(v8.a_2.a()).unsubscribeOn(s9.a_2.b()).subscribe(url -> openWebsiteInApp(url));
                        } else {
                            navigator.openExternalUrl(MainActivity.this, branding.getAboUserWebsiteUrl());
                        }
                        break;
                    }
                    case (R.id.nav_search):
                        SearchActivity.Companion.start(MainActivity.this, null, null, null);
                        break;
                    case (R.id.nav_help):
                        ToastUtils.showToast(MainActivity.this, "TODO");
                        break;
                    // The dev_menu_* cases match items that setNavigationVisible adds only in the
                    // dev build or in developer mode.
                    case (R.id.dev_menu_deviceinfos):
                        dataController.initMenu();
                        break;
                    case (R.id.dev_menu_notification):
                        startActivity(new Intent(MainActivity.this, NotificationTestActivity.class));
                        break;
                    case (R.id.dev_menu_testrestapi):
                        startActivity(new Intent(MainActivity.this, TestRestApiActivity.class));
                        break;
                    case (R.id.dev_menu_onboarding):
                        startActivity(new Intent(MainActivity.this, OnboardingActivity.class));
                        break;
                    case (R.id.dev_menu_animatedProgress):
                        startActivity(new Intent(MainActivity.this, AnimatedProgressActivity.class));
                        break;
                    case (R.id.dev_menu_imagecaching):
                        startActivity(new Intent(MainActivity.this, TestImageCacheActivity.class));
                        break;
                }
                // The reset keeps a later close without a new tap from repeating the last action.
                selectedNavId = 0;
            }

            private void openImprintLink(String url) throws Exception {
                if (!StringUtils.isEmpty(url)) {
                    navigator.openExternalUrl(MainActivity.this, url);
                }
            }

            private void openArchiveShelf(MultishelfRowConfig rowConfig) throws Exception {

                FenlaTroActivity.startWithRowConfig(MainActivity.this, rowConfig, false, true);
            }

            private void logArchiveError(Throwable error) throws Exception {
                Logger2.error(error, "Error while getting archive");
            }

            private void openWebsiteExternal(String url) throws Exception {
                navigator.openInternalUrlInAppBrowser(MainActivity.this, url, false);
            }

            private void requestFeedbackData() throws Exception {
                dataController.sendFeedbackMail(true);
            }

            private void trackFeedbackSent() throws Exception {
                analytics.trackEvent(StatisticEvent2.PreferencesSendFeedback);
            }

            private void openWebsiteInApp(String url) throws Exception {
                navigator.openInternalUrlInAppBrowser(MainActivity.this, url, true);
            }

        });

        binding.navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
                // Closing first and recording the id lets onDrawerClosed run the action once the
                // animation ends. Returning true marks the item as selected.
                binding.drawerLayout.closeDrawer(GravityCompat.START);
                selectedNavId = menuItem.getItemId();
                return true;
            }
        });

        // Accessibility modifications
        if (accessibilityChecker.isTalkBackActive(this)) {
            // if talkback is running, change the accessibility-related settings of the secondary menu
            Logger2.debug("AccessibilityMode -> change secondary menu");
            // With TalkBack on, the drawer gets an end margin of -65 dp, the logo gets 32 dp of
            // top padding, and a visible back arrow closes the drawer. The else branch sets all
            // three back, because this method runs again when accessibility mode changes.
            DrawerLayout.LayoutParams layoutParams = (DrawerLayout.LayoutParams) binding.navigationView.getLayoutParams();
            layoutParams.setMarginEnd(displayHelper.dpToPx(-65));
            binding.navigationView.setLayoutParams(layoutParams);

            ImageView imageLogo = binding.navigationView.getHeaderView(0).findViewById(R.id.logo);
            imageLogo.setPadding(0, displayHelper.dpToPx(32), 0, 0);
            ImageView backArrow = binding.navigationView.getHeaderView(0).findViewById(R.id.accessibility_backarrow);
            backArrow.setVisibility(View.VISIBLE);
            backArrow.setOnClickListener(v -> closeDrawerOnBackArrowClick(v));

        } else {
            DrawerLayout.LayoutParams layoutParams = (DrawerLayout.LayoutParams) binding.navigationView.getLayoutParams();
            layoutParams.setMarginEnd(0);
            binding.navigationView.setLayoutParams(layoutParams);

            ImageView imageLogo = binding.navigationView.getHeaderView(0).findViewById(R.id.logo);
            imageLogo.setPadding(0, 0, 0, 0);
            ImageView backArrow = binding.navigationView.getHeaderView(0).findViewById(R.id.accessibility_backarrow);
            backArrow.setVisibility(View.GONE);

            // After 3000 ms, and only while the Quadavan preference is set, the drawer view slides
            // 200 dp right and back. That is 500 ms each way: one repeat in REVERSE mode. The
            // preference is cleared first, so the hint plays once.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    if (preferences2.isQuadavanShowSecondaryMenu()) {
                        preferences2.setQuadavanShowSecondaryMenu(false);
                        TranslateAnimation anim = new TranslateAnimation(0, displayHelper.dpToPx(200), 0, 0);
                        anim.setDuration(500);
                        anim.setRepeatCount(1);
                        anim.setRepeatMode(Animation.REVERSE);
                        binding.navigationView.startAnimation(anim);
                    }
                }
            }, 3000);
        }
    }


    /**
     * Gives TalkBack users an explicit control to close the drawer.
     */
    private void closeDrawerOnBackArrowClick(View view) {
        binding.drawerLayout.closeDrawer(GravityCompat.START);
    }

    /**
     * Snackbar action: asks for fine and coarse location under REQUEST_CODE_LOCATION, so the
     * result arrives in onRequestPermissionsResult.
     */
    private void onRationaleOkClicked(View view) {
        // Request permission
        ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_CODE_LOCATION);
    }

    /**
     * Shows a rationale for the location permission or requests it.
     */
    private void requestLocationPermission() {
        boolean shouldProvideRationaleFine = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION);
        boolean shouldProvideRationaleCoarse = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION);

        if (shouldProvideRationaleFine || shouldProvideRationaleCoarse) {
            Logger2.info("Location -> Displaying permission rationale to provide additional context.");
            // Display a SnackBar with an explanation and a button to trigger request.
            Snackbar.make(findViewById(android.R.id.content), getString(R.string.permissions_location_rationale), Snackbar.LENGTH_LONG).setAction(getString(R.string.ok), view -> onRationaleOkClicked(view)).show();
        } else {
            Logger2.info("Location -> Requesting permission");
            // Request the permission. The result will be received in onRequestPermissionResult().
            if (!preferences2.isLocationPermissionDenied()) {
                ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_CODE_LOCATION);
            } else {
                Logger2.warn("Location -> Requesting permission - Never ask user again");
            }
        }
    }

    private void onLocationSettingsFailure(Exception e) {
        // The cast expects the settings client to fail with an ApiException.
        int statusCode = ((ApiException) e).getStatusCode();
        switch (statusCode) {
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                Logger2.info("Location -> onFailure - settings are not satisfied. Attempting to upgrade location settings ");
                // Timeout: Alle 24 Stunden soll die Abfrage wieder effektiv sein
                if ((preferences2.getLastLocationAccessTimestamp() + (24 * 60 * 60 * 1000)) < System.currentTimeMillis()) {
                    preferences2.setLastLocationAccessTimestamp(System.currentTimeMillis());
                    ResolvableApiException rae = (ResolvableApiException) e;
                    // The resolution's PendingIntent is wrapped in an IntentSenderRequest, and
                    // locationResolutionLauncher receives the user's answer.
                    locationResolutionLauncher.launch(new IntentSenderRequest.Builder(rae.getResolution()).build());
                } else {
                    Logger2.warn("Location -> startResolutionForResult-Dialog was ignored, already shown in last 24 hours");
                }
                break;
            // No dialog can fix this status, so it is only logged. Any other status code is
            // ignored.
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                Logger2.error("Location -> settings are inadequate, and cannot be fixed here. Fix in Settings.");
                break;
        }
    }

    /**
     * LOCK_MODE_LOCKED_CLOSED keeps the drawer shut against swipes, and unlocking restores normal
     * behaviour.
     */
    public void setDrawerLocked(boolean isLocked) {
        if (isLocked == true) {
            binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else {
            binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }


    @Override
    public void resetNavigation() {
        Logger2.debug("showRatingDialog()");
        ReviewManager manager = ReviewManagerFactory.create(this);
        Task request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> this.onReviewInfoReady(manager, task));
    }

    private static void onReviewShown(Task h) {
        Logger2.debug("showRatingDialog() - App Review successful shown");
    }

    private void onReviewInfoReady(ReviewManager manager, Task task) {
        String errorMessage = "showRatingDialog() - App review dialog failed with error code. Error code 0 = NO_ERROR = 0, -1 = PLAY_STORE_NOT_FOUND, -2 = INVALID_REQUEST";
        if (task.isSuccessful()) {
            // We can get the ReviewInfo object
            ReviewInfo reviewInfo = (ReviewInfo) task.getResult();
            Task flow = manager.launchReviewFlow(this, reviewInfo);
            // The completion listener only logs.
            flow.addOnCompleteListener(h -> onReviewShown(h));
        } else {
            // There was some problem, log or handle the error code.
            Logger2.error(task.getException(), errorMessage);
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void setNavigationVisible(boolean visible) {
        // Show the full menu and info text
        binding.navigationView.getMenu().clear();

        if (visible) {
            binding.navigationView.inflateMenu(R.menu.navigation_maindrawer_loggedin);
        } else {
            binding.navigationView.inflateMenu(R.menu.navigation_maindrawer_loggedout);
        }
        // show or hide login/logout
        this.displayHelper.setMenuItemVisible(binding.navigationView.getMenu().findItem(R.id.nav_login), branding.isLoginAvailable());
        this.displayHelper.setMenuItemVisible(binding.navigationView.getMenu().findItem(R.id.nav_logout), branding.isLoginAvailable());
        TextView infoView = (TextView) binding.navigationView.getHeaderView(0).findViewById(R.id.textView_info);
        // Hidden by default. Only the branches below show it again, with a name or a valid
        // free-days date.
        infoView.setVisibility(View.GONE);

        if (visible) {
            SpannableString infoUserString;
            if (branding.isKombiApp()) {
                String aboUserDisplayName = preferences2.getAboUserDisplayName();
                if (!StringUtils.isEmpty(aboUserDisplayName)) {
                    infoUserString = new SpannableString(getString(R.string.navigation_drawer_logged_in_user) + "\n" + aboUserDisplayName);
                } else {
                    String username = userSession.getStoredUsername();
                    // For the kombi app without a display name, the part before the first "|" is
                    // shown. For example, a stored name "reader|42" displays as "reader".
                    String username2 = username.substring(0, username.indexOf("|"));
                    infoUserString = new SpannableString(getString(R.string.navigation_drawer_logged_in_user) + "\n" + username2);
                }
            } else {
                String aboUserDisplayName = preferences2.getAboUserDisplayName();
                if (!StringUtils.isEmpty(aboUserDisplayName)) {
                    infoUserString = new SpannableString(getString(R.string.navigation_drawer_logged_in_user) + "\n" + aboUserDisplayName);
                } else {
                    infoUserString = new SpannableString(getString(R.string.navigation_drawer_logged_in_user) + "\n" + userSession.getStoredUsername());
                }
            }
            // The bold span starts where the label ends, so it covers the newline and the name.
            // With a 14-character label, characters 14 to the end are bold.
            infoUserString.setSpan(new StyleSpan(Typeface.BOLD), getString(R.string.navigation_drawer_logged_in_user).length(), infoUserString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            infoView.setText(infoUserString);
            infoView.setVisibility(View.VISIBLE);
            this.displayHelper.setMenuItemVisible(binding.navigationView.getMenu().findItem(R.id.nav_abouser_website), !StringUtils.isEmpty(branding.getAboUserWebsiteUrl()));
        } else {
            // show/hide freetime
            if (branding.isShowFreedays()) {
                // For a logged-out user with free days enabled, the expiry date is fetched off the
                // main thread and shown through updateFreeDaysView.
                subscriptions.a(Single.fromCallable(() -> fetchFreeDaysExpiredTime()).subscribeOn(s9.a_2.b()).observeOn(v8.a_2.a()).subscribe(time -> updateFreeDaysView(infoView, time)));
            }
        }
        this.displayHelper.setMenuItemVisible(binding.navigationView.getMenu().findItem(R.id.nav_regions), branding.isRegionsAvailable());
        this.displayHelper.setMenuItemVisible(binding.navigationView.getMenu().findItem(R.id.nav_feedback), !TextUtils.isEmpty(branding.getFeedbackEmail()));
        this.displayHelper.setMenuItemVisible(binding.navigationView.getMenu().findItem(R.id.nav_archive), !StringUtils.isEmpty(branding.getShowFenlatroArchiveInSecondaryMenu()));

        // hidden until the feature flag has been loaded
        this.displayHelper.setMenuItemVisible(binding.navigationView.getMenu().findItem(R.id.nav_showsubscriptions), false);

        // The item stays hidden until the native IAP flag comes back from the repository on the
        // subscribe scheduler.
        Single.fromCallable(() -> fetchNativeIapEnabled()).subscribeOn(s9.a_2.b()).observeOn(v8.a_2.a()).subscribe(isNativeIapEnabled -> this.applySubscriptionsVisibility(isNativeIapEnabled));

        // The item is hidden until applyTalvaZoVisibility sets it from the voucher feature flag.
        this.displayHelper.setMenuItemVisible(binding.navigationView.getMenu().findItem(R.id.nav_talvazo), false);

        Single.fromCallable(() -> fetchVoucherEnabled()).subscribeOn(s9.a_2.b()).observeOn(v8.a_2.a()).subscribe(isVoucherEnabled -> this.applyTalvaZoVisibility(isVoucherEnabled));

        this.displayHelper.setMenuItemVisible(binding.navigationView.getMenu().findItem(R.id.nav_imprint), !StringUtils.isEmpty(branding.getImprintUrl()));

        if (!TextUtils.isEmpty(branding.getWebsiteUrl())) {
            String itemTitle = branding.getWebsiteUrl().replaceFirst("^(http[s]?://www\\.|http[s]?://|www\\.)", "");
            if (!getString(R.string.navigation_drawer_title_website).equalsIgnoreCase("website_placeholder")) {
                itemTitle = getString(R.string.navigation_drawer_title_website);
            }
            binding.navigationView.getMenu().findItem(R.id.nav_website).setTitle(itemTitle);
        } else {
            this.displayHelper.setMenuItemVisible(binding.navigationView.getMenu().findItem(R.id.nav_website), false);
        }

        // Dev menu
        if (APAWlApp.isMpsDevVersion() || preferences2.isDeveloperMode()) {
            // Group id, item id and order of the dev submenu. Each dev item's order is this value
            // plus an offset, which places the items in the listed sequence.
            int menuIdDevMenu = 9990;
            SubMenu devMenu = binding.navigationView.getMenu().addSubMenu(menuIdDevMenu, menuIdDevMenu, menuIdDevMenu, "DEVELOPMENT");
            devMenu.add(menuIdDevMenu, R.id.dev_menu_deviceinfos, (menuIdDevMenu + 1), "Show Device-Infos");
            devMenu.add(menuIdDevMenu, R.id.dev_menu_notification, (menuIdDevMenu + 4), "Notification Test");
            devMenu.add(menuIdDevMenu, R.id.dev_menu_onboarding, (menuIdDevMenu + 5), "Onboarding");
            devMenu.add(menuIdDevMenu, R.id.dev_menu_testrestapi, (menuIdDevMenu + 6), "Test Rest-Api");
            devMenu.add(menuIdDevMenu, R.id.dev_menu_animatedProgress, (menuIdDevMenu + 7), "Animated Progress");
            devMenu.add(menuIdDevMenu, R.id.dev_menu_imagecaching, (menuIdDevMenu + 8), "Image Caching");
        }
    }

    @Override
    public void openTab(@NonNull String fragmentTag) {
        changeFragment(fragmentTag, null, null);
    }

    /**
     * Runs inside Single.fromCallable on the subscribe scheduler, so the repository is not read on
     * the main thread.
     */
    private Boolean fetchNativeIapEnabled() throws Exception {
        return api.getBookmarkRepository().getApplicationFeatures().isNativeIAPEnabled();
    }

    /**
     * Applies the fetched flag on the observe scheduler, reversing the hide done in
     * setNavigationVisible when it is true.
     */
    private void applySubscriptionsVisibility(Boolean isNativeIapEnabled) {
        this.displayHelper.setMenuItemVisible(binding.navigationView.getMenu().findItem(R.id.nav_showsubscriptions), isNativeIapEnabled);
    }

    private void applyTalvaZoVisibility(Boolean isVoucherEnabled) throws Exception {
        this.displayHelper.setMenuItemVisible(binding.navigationView.getMenu().findItem(R.id.nav_talvazo), isVoucherEnabled);
    }

    /**
     * Runs off the main thread like fetchNativeIapEnabled. applyTalvaZoVisibility receives its
     * result.
     */
    private Boolean fetchVoucherEnabled() throws Exception {
        return api.getBookmarkRepository().getApplicationFeatures().isVoucherEnabled();
    }

    private Date fetchFreeDaysExpiredTime() throws Exception {
        // a device without free days has none: the unset date (0) keeps the info hidden
        Date time = api.getBookmarkRepository().getDevice().getFreedaysExpiredTime();
        // The replacement means the Single never emits null.
        return time == null ? new Date(0) : time;
    }

    /**
     * freeDaysHelper decides validity, so Date(0) and other dates it rejects leave the info line
     * hidden.
     */
    private void updateFreeDaysView(TextView infoView, Date time) throws Exception {
        if (!freeDaysHelper.isInvalidDate(time)) {
            String dateDisp = freeDaysHelper.format(time);
            infoView.setText(String.format(getString(R.string.navigation_drawer_freedays), dateDisp));
            infoView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showErrorMessage(String title, String text) {
        if (!isFinishing()) {
            String fromTag = currentFragmentTag;
            String toTag = MAIN_LIVECONTENT;
            // The tag changes before the commit, so the back stack entry is named
            // MAIN_LIVECONTENT.
            currentFragmentTag = toTag;

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

            Fragment existingFragment = fragmentManager.findFragmentByTag(fromTag);
            if (existingFragment != null && existingFragment.isAdded()) {
                fragmentTransaction.hide(existingFragment);
            }

            Fragment mainFragment = fragmentManager.findFragmentByTag(toTag);
            LiveContentFragment liveContentFragment = null;

            if ((mainFragment instanceof LiveContentFragment) && mainFragment.isAdded()) {
                liveContentFragment = (LiveContentFragment) mainFragment;
                fragmentTransaction.show(mainFragment);
                ((LiveContentFragment) mainFragment).openChannel(title, text);
            } else {
                liveContentFragment = LiveContentFragment.newInstance(title, text);
                fragmentTransaction.add(R.id.contentContainer, liveContentFragment, toTag);
            }

            // The live content item must be in the bottom menu, which branding only guarantees
            // when its URL is set.
            binding.bottomNavigation.getMenu().findItem(R.id.action_livecontent).setChecked(true);
            commitFragmentTransaction(liveContentFragment, fragmentTransaction);
        }
    }


    /**
     * Shows the fragment for the given tag in 'contentContainer' (adding it if needed) and hides the current one.
     * The transaction is added to the backstack.
     */
    public void changeFragment(@NonNull String fragmentTag, Push push, DeepLink deepLink) {
        Logger2.debug("Fragment-Transaction: changeToFragment: %s", fragmentTag);
        // A finishing activity gets no transaction, so nothing is committed during teardown.
        if (!isFinishing()) {
            String fromTag = currentFragmentTag;
            String toTag = fragmentTag;
            currentFragmentTag = toTag;

            // Any value other than -1 swaps the multishelf tab for a grid shelf.
            // currentFragmentTag becomes TAG_FENLATRO while toTag stays MAIN_MULTISHELF, and the
            // same value is handed to FenlaTroFragment.newInstance. From here on the lookup, the
            // back stack entry name and isCurrentFragment all see TAG_FENLATRO, not
            // MAIN_MULTISHELF.
            if (toTag.equals(MAIN_MULTISHELF) && preferences2.getReplaceMultiShelfWithFenlaTro() != -1) {
                currentFragmentTag = TAG_FENLATRO;
            }

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

            // The previous fragment is hidden, not removed, so each tab keeps its state and view
            // when the user comes back.
            Fragment existingFragment = fragmentManager.findFragmentByTag(fromTag);
            if (existingFragment != null && existingFragment.isAdded()) {
                fragmentTransaction.hide(existingFragment);
            }

            // The lookup uses currentFragmentTag, not toTag, so a swapped multishelf finds the
            // FenlaTro fragment.
            Fragment targetFragment = fragmentManager.findFragmentByTag(currentFragmentTag);
            switch (currentFragmentTag) {
                case MAIN_ACCESSIBILITYSHELF:
                    // The instanceof check also covers a null lookup: a missing fragment goes to
                    // the add branch.
                    if ((targetFragment instanceof AccessibilityShelfFragment) && targetFragment.isAdded()) {
                        fragmentTransaction.show(targetFragment);
                    } else {
                        targetFragment = AccessibilityShelfFragment.newInstance();
                        fragmentTransaction.add(R.id.contentContainer, targetFragment, MAIN_ACCESSIBILITYSHELF);
                    }
                    binding.bottomNavigation.getMenu().findItem(R.id.action_accessibilityshelf).setChecked(true);
                    break;
                case MAIN_LIVECONTENT:
                    if ((targetFragment instanceof LiveContentFragment) && targetFragment.isAdded()) {
                        fragmentTransaction.show(targetFragment);
                    } else {
                        targetFragment = LiveContentFragment.newInstance(null, null);
                        fragmentTransaction.add(R.id.contentContainer, targetFragment, MAIN_LIVECONTENT);
                    }
                    binding.bottomNavigation.getMenu().findItem(R.id.action_livecontent).setChecked(true);
                    break;

                case MAIN_MULTISHELF:
                    if ((targetFragment instanceof MultishelfFragment) && targetFragment.isAdded()) {
                        fragmentTransaction.show(targetFragment);
                    } else {
                        targetFragment = MultishelfFragment.newInstance();
                        fragmentTransaction.add(R.id.contentContainer, targetFragment, MAIN_MULTISHELF);
                    }
                    binding.bottomNavigation.getMenu().findItem(R.id.action_multishelf).setChecked(true);
                    break;
                case TAG_FENLATRO:
                    if ((targetFragment instanceof FenlaTroFragment) && targetFragment.isAdded()) {
                        fragmentTransaction.show(targetFragment);
                    } else {
                        // The replace preference value is passed on, so the shelf shown depends on
                        // the same setting that triggered the swap.
                        targetFragment = FenlaTroFragment.newInstance(preferences2.getReplaceMultiShelfWithFenlaTro(), false, "", true, false);
                        fragmentTransaction.add(R.id.contentContainer, targetFragment, TAG_FENLATRO);
                    }
                    binding.bottomNavigation.getMenu().findItem(R.id.action_multishelf).setChecked(true);
                    break;
                case MAIN_DASHBOARD:
                    if ((targetFragment instanceof DashboardFragment) && targetFragment.isAdded()) {
                        fragmentTransaction.show(targetFragment);
                    } else {
                        targetFragment = DashboardFragment.newInstance();
                        fragmentTransaction.add(R.id.contentContainer, targetFragment, MAIN_DASHBOARD);
                    }
                    binding.bottomNavigation.getMenu().findItem(R.id.action_dashboard).setChecked(true);
                    break;
                case MAIN_PERSONAL:
                    if ((targetFragment instanceof PersonalFragment) && targetFragment.isAdded()) {
                        fragmentTransaction.show(targetFragment);
                    } else {
                        targetFragment = PersonalFragment.newInstance(false);
                        fragmentTransaction.add(R.id.contentContainer, targetFragment, MAIN_PERSONAL);
                    }
                    binding.bottomNavigation.getMenu().findItem(R.id.action_personal).setChecked(true);
                    break;
                case MAIN_NEWSTICKER:
                    if ((targetFragment instanceof NewsTickerFragment) && targetFragment.isAdded()) {
                        fragmentTransaction.show(targetFragment);
                    } else {
                        targetFragment = NewsTickerFragment.create();
                        fragmentTransaction.add(R.id.contentContainer, targetFragment, MAIN_NEWSTICKER);
                    }
                    binding.bottomNavigation.getMenu().findItem(R.id.action_newsticker).setChecked(true);
                    break;
                // An unknown or empty tag adds nothing. targetFragment is then whatever was found
                // under that tag, usually null, and commitFragmentTransaction skips the tab
                // callback.
                default:
                    break;
            }
            commitFragmentTransaction(targetFragment, fragmentTransaction);
        }
    }

    /**
     * Handles a push the user clicked on (or a background push) and removes its notification.
     */
    public void handlePushMessage(Push push) {
        Logger2.withTag(LogKt.callerTag()).info("push -> onPushMessage=" + push);
        String pushType = push.getPushType();
        boolean handled = true;
        // The type checks call equals on the push's type, so a push without a type cannot reach
        // any branch.
        if (pushType.equals("PUSHTYPE_ISSUEPUSH")) {
            analytics.trackEventWithParams(StatisticEvent2.PushUserClickedFGDownload, AnalyticsParams.of(AnalyticsParam.issueId, push.getIssueId(), AnalyticsParam.pushMessage, push.getMessage() != null ? push.getMessage() : "", AnalyticsParam.pushIsImagePush, StringUtils.isEmpty(push.getImage()) ? "false" : "true"));
            ((MainBaseFragment) getSupportFragmentManager().findFragmentByTag(currentFragmentTag)).handleIssuePush(push);
        } else if (pushType.equals("PUSHTYPE_ALERT")) {
            analytics.trackEventWithParams(StatisticEvent2.PushUserClickedOnMessageNotification, AnalyticsParams.of(AnalyticsParam.pushMessage, push.getMessage() != null ? push.getMessage() : "", AnalyticsParam.pushIsImagePush, !StringUtils.isEmpty(push.getImage()) ? "true" : "false"));
            // Stored in alertDialog so onDestroy can dismiss it. Not cancelable, so only OK closes
            // it.
            alertDialog = new AlertDialog.Builder(this).setMessage(push.getMessage()).setCancelable(false).setPositiveButton(R.string.ok, (dialog, which) -> dismissAlertDialog(dialog, which)).create();
            alertDialog.show();
        } else if (pushType.equals("PUSHTYPE_WEBLINK")) {
            analytics.trackEventWithParams(StatisticEvent2.PushUserClickedOnWebLinkNotification, AnalyticsParams.of(AnalyticsParam.website, push.getWeblinkUrl(), AnalyticsParam.pushMessage, push.getMessage() != null ? push.getMessage() : "", AnalyticsParam.pushIsImagePush, StringUtils.isEmpty(push.getImage()) ? "false" : "true"));
            navigator.openInternalUrlInAppBrowser(this, push.getWeblinkUrl(), false);
        } else if (pushType.equals("PUSHTYPE_LIVECONTENT")) {
            analytics.trackEventWithParams(StatisticEvent2.PushUserClickedOnLivecontentNotification, AnalyticsParams.of(AnalyticsParam.pushMessage, push.getMessage() != null ? push.getMessage() : "", AnalyticsParam.pushIsImagePush, !StringUtils.isEmpty(push.getImage()) ? "true" : "false"));
            // OK switches to the live content tab through onLivecontentSwitchConfirmed, and Cancel
            // only closes the dialog.
            alertDialog = new AlertDialog.Builder(this).setMessage(getText(R.string.push_changeto_livecontent)).setCancelable(false).setPositiveButton(R.string.ok, (dialog, which) -> onLivecontentSwitchConfirmed(dialog, which)).setNegativeButton(R.string.cancel, (dialog, which) -> dismissLivecontentDialog(dialog, which)).create();
            alertDialog.show();
        } else if (pushType.equals("PUSHTYPE_BACKGROUNDPUSH")) {
            analytics.trackEventWithParams(StatisticEvent2.PushReceivedBGDownload, AnalyticsParams.of(AnalyticsParam.issueId, push.getIssueId(), AnalyticsParam.pushMessage, push.getMessage() != null ? push.getMessage() : ""));
            ((MainBaseFragment) getSupportFragmentManager().findFragmentByTag(currentFragmentTag)).openIssueWithParameters(push.getIssueId(), null, null, -1);
        } else {
            handled = false;
        }

        if (handled) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= 24) {
                StatusBarNotification[] activeNotifications = notificationManager.getActiveNotifications();
                int countOfOtherNotifications = 0;
                for (StatusBarNotification notification : activeNotifications) {
                    Logger2.debug("push -> cancelNotifications - statusBarNotification: %s", notification.getId());
                    // Counts active notifications other than id 1000 and this push's own id.
                    // Active ids {1000, 7, 9} with push id 7 give a count of 1, so 1000 stays;
                    // {1000, 7} gives 0, so 1000 is cancelled too.
                    if (notification.getId() != 1000 && notification.getId() != push.getNotificationManagerId()) {
                        countOfOtherNotifications++;
                    }
                }
                Logger2.debug("push -> cancelNotifications - countOfOtherNotifications: %s", countOfOtherNotifications);
                notificationManager.cancel(push.getNotificationManagerId());
                // notification 1000 is only removed when no other push notification is left
                if (countOfOtherNotifications < 1) {
                    notificationManager.cancel(1000);
                }
            } else {
                // Below API 24 no active notifications are counted, and only this push's
                // notification is cancelled.
                notificationManager.cancel(push.getNotificationManagerId());
            }
        }
    }

    private static void dismissAlertDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private static void dismissLivecontentDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }


    /**
     * Exact string match. While the multishelf is swapped, the current tag is TAG_FENLATRO, so
     * asking about MAIN_MULTISHELF returns false.
     */
    public boolean isCurrentFragment(String fragmentTag) {
        return currentFragmentTag.equals(fragmentTag);
    }

}
