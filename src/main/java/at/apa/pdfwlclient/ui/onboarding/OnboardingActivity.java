/*
 * Builds a variable list of onboarding pages, shows them in a ViewPager with dot indicators and
 * next and later buttons, and finishes by marking onboarding done and optionally starting
 * MainActivity. Positions 0 and 1 are always present, followed by optional privacy, region, login
 * or voucher pages chosen from config and stored state. buildPages fills the pages map and
 * pageCount once in onCreate, and the adapter serves fragments from that map. The page-change
 * listener sets tracking, dots and button labels for currentPosition, which the click, back-key
 * and connectivity handlers then read. When the privacy page is added, the adapter first exposes
 * only positions 0 to 2, and setVisiblePages widens it after the user decides.
 */
package at.apa.pdfwlclient.ui.onboarding;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.onboarding.OnboardingTalvaZoFragment;
import at.apa.pdfwlclient.data.model.api.Device;
import at.apa.pdfwlclient.ui.BaseActivity;
import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.views.OnboardingViewPager;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.config.AppConfig;
import app.config.DbRepository;
import app.config.LoginHelper;
import app.config.AppPreferences;

import app.databinding.OnboardingBinding;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import logging.Logger2;

import login.OnboardingLoginFragment;

import app.scheduler.MainThreadSchedulers;

import io.reactivex.observers.DisposableCompletableObserver;

import onboarding.privacy.OnboardingPrivacyFragment;

import app.onboarding.OnboardingView;

import app.statistics.StatisticEvent2;
import app.statistics.StatisticsTracker;

import app.util.DateFormatter;
import app.util.DeviceUtils;
import app.util.FirebaseManager;
import app.util.LogKt;
import app.util.StringUtils;
import app.util.ViewHelper;

import onboarding.OnboardingVersionFragment;

import welcome.NavigationModule;

import app.scheduler.BackgroundSchedulers;

public class OnboardingActivity extends BaseActivity {
    private int startPosition = 0;
    /**
     * Index of the page the pager last reported as selected; starts at 0 and is updated only in
     * onPageSelected.
     */
    private int currentPosition = 0;
    /**
     * Page fragments keyed by pager position 0..pageCount-1; instantiateItem may overwrite an
     * entry with the instance the FragmentManager actually attached.
     */
    private WeakHashMap<Integer,OnboardingFragment> pages;
    /**
     * Number of pages built, which can exceed the adapter's own count while the privacy page
     * limits what is shown.
     */
    private int pageCount;
    private boolean startMainAfterOnboarding = false;
    private ImageView [] dotViews;
    private String deepLink;
    /**
     * Set only when the privacy page is added, to 3, so the adapter shows positions 0 to 2 and the
     * pages after privacy stay hidden until setVisiblePages.
     */
    private Integer visiblePageOverride = null;
    private OnboardingPagerAdapter pagerAdapter;
    private OnboardingBinding binding;

    /**
     * Package-private so OnboardingActivityInjector can assign them; all must be set before
     * onCreate reaches buildPages.
     */
    AppConfig appConfig;
    FirebaseManager startupHelper;
    DateFormatter dateUtils;
    DbRepository apiRepository;
    LoginHelper session;
    AppPreferences prefs;
    StatisticsTracker analyticsTracker2;
    ViewHelper screenUtils;

    /**
     * Each optional page takes nextIndex and increments it, so positions stay consecutive and
     * pageCount ends as the next free index. Example: privacy and login shown, regions and voucher
     * not: privacy at 2, login at 3, pageCount 4.
     */
    private void buildPages() {
        pages = new WeakHashMap<>();
        pages.put(0, NavigationModule.newInstance());
        pages.put(1, OnboardingVersionFragment.newInstance());

        int nextIndex = 2;

        // DSGVO / Privacy
        if(needsPrivacyScreen()) {
            // If consent was already given on an earlier run, no page is added here and
            // onPrivacyShown is not called either.
            if(!prefs.isPrivacyDialogShown()) {
                pages.put(2, OnboardingPrivacyFragment.newInstance());
                // The privacy page is always at position 2, so three pages are visible at first.
                visiblePageOverride = 3;
                nextIndex++;
            }

        } else {
            // With nothing to ask, privacy settings are applied immediately, which also loads
            // device data.
            onPrivacyShown();
        }

        // Regions
        if(appConfig.isRegionsAvailable() && (!apiRepository.isAnyRegionSelected() || prefs.isReshowRegionsScreen())) {
            // Clearing the flag makes a requested reshow happen only once.
            prefs.setReshowRegionsScreen(false);
            pages.put(nextIndex, OnboardingView.newInstance());
            nextIndex++;
        }

        // Login
        if(appConfig.isLoginAvailable() && !appConfig.isShowAuthviewInsteadOfOnboardingLogin() && !session.hasStoredUsername()) {
            pages.put(nextIndex, OnboardingLoginFragment.newInstance());
            nextIndex++;
        }

        // Voucher
        if (!appConfig.isLoginAvailable() && apiRepository.getApplicationFeatures().isVoucherEnabled()) {
            pages.put(nextIndex, OnboardingTalvaZoFragment.newInstance());
            nextIndex++;
        }

        // Finish
        pageCount = nextIndex;
    }

    /**
     * On the last page, next runs that page's action (login, voucher submit, accept all) or
     * finishes; on earlier pages it advances, except on the privacy page, which accepts all and
     * widens the pager instead.
     */
    private void onNextClick(View v) {
        if (currentPosition == pageCount - 1) {
            // Last page
            pagerAdapter.getItem(currentPosition).onPageHidden();
            // Offline, a login or voucher page matches none of the branches and onboarding
            // finishes; onNoInternetConnection relabels the button to match.
            if (pages.get(currentPosition) instanceof OnboardingLoginFragment && isInternetConnected()) {
                DeviceUtils.performHapticFeedback(v);
                ((OnboardingLoginFragment) pages.get(currentPosition)).onLoginClick();

            } else if (pages.get(currentPosition) instanceof OnboardingTalvaZoFragment && isInternetConnected()) {
                DeviceUtils.performHapticFeedback(v);
                ((OnboardingTalvaZoFragment) pages.get(currentPosition)).onSubmitClicked();

            } else if (pages.get(currentPosition) instanceof OnboardingPrivacyFragment) {
                Logger2.debug("Onboarding PrivacyFragment -> Accept all Button click");
                ((OnboardingPrivacyFragment) pages.get(currentPosition)).allowAllStatisticTrackers();
                // True because no page follows privacy, so the adapter's callback finishes
                // onboarding after applying the settings.
                pagerAdapter.setVisiblePages(pageCount, true);

            } else {
                finishOnboarding();
            }

        } else {
            if (pages.get(currentPosition) instanceof OnboardingPrivacyFragment) {
                Logger2.debug("Onboarding PrivacyFragment -> Accept all Button click");
                ((OnboardingPrivacyFragment) pages.get(currentPosition)).allowAllStatisticTrackers();
                // Exposes all pageCount pages; the adapter's callback then moves to the page after
                // privacy and applies the privacy settings.
                pagerAdapter.setVisiblePages(pageCount, false);

            } else {
                binding.pager.setCurrentItem(currentPosition + 1);
            }
        }
    }

    /**
     * On the privacy page, the first click expands the settings and a click while they are
     * expanded saves and moves on; on any other page it ends onboarding.
     */
    private void onLaterClick(View v) {
        DeviceUtils.performHapticFeedback(v);

        if (pages.get(currentPosition) instanceof OnboardingPrivacyFragment) {
            Logger2.debug("Onboarding PrivacyFragment -> Later Button click");
            if (((OnboardingPrivacyFragment) pages.get(currentPosition)).isSettingsExpanded()) {
                Logger2.debug("Onboarding PrivacyFragment -> Later Button click settings visible = true");
                // Onboarding finishes afterwards only if the privacy page is the last page.
                pagerAdapter.setVisiblePages(pageCount, currentPosition == pageCount - 1);
            } else {
                ((OnboardingPrivacyFragment) pages.get(currentPosition)).setSettingsExpanded(true);
            }

        } else {
            finishOnboarding();
        }

    }

    /**
     * Success handler of loadDeviceData, called on the main thread with the fetched Device.
     */
    private void storeFreedaysStatus(Device device) throws Exception {
        // freedays status is tracked as a custom statistics variable
        String freedaysLeft = String.valueOf(dateUtils.daysUntil(device.getFreedaysExpiredTime()));
        analyticsTracker2.setCustomVariable("freedaysActive", freedaysLeft);
    }

    /**
     * Creates one 8dp dot with 4dp side margins per built page, so the dot count is pageCount even
     * while the adapter shows fewer. It must run after buildPages, and index 0 always exists
     * because at least two pages are built.
     */
    private void createDots() {
        dotViews = new ImageView[pageCount];

        for(int i = 0; i < pageCount; i++) {
            // Add dots to layout
            dotViews[i] = new ImageView(this);
            dotViews[i].setImageDrawable(ContextCompat.getDrawable(this, at.apa.pdfwlclient.vrm_zentralhessen.R.drawable.onboarding_non_selected_item_dot));
            int dotSize = screenUtils.dpToPx(8.0F);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize, dotSize);
            int padding = screenUtils.dpToPx(4.0F);
            params.setMargins(padding, 0, padding, 0);
            binding.dotsLayout.addView(dotViews[i], params);
        }

        dotViews[0].setImageDrawable(ContextCompat.getDrawable(this, at.apa.pdfwlclient.vrm_zentralhessen.R.drawable.onboarding_selected_item_dot));
    }

    /**
     * Fetches the device on the background scheduler and passes it to storeFreedaysStatus on the
     * main thread; failures are only logged. The subscription is not kept, hence the CheckResult
     * suppression.
     */
    @SuppressLint("CheckResult")
    private void loadDeviceData() {
        Single.fromCallable(this::fetchDevice)
                .subscribeOn(BackgroundSchedulers.background())
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribe(this::storeFreedaysStatus, throwable -> Logger2.debug("Onboarding -> loadDeviceData failed: %s", throwable.getMessage()));
        // Runs at once, without waiting for the device fetch.
        analyticsTracker2.setCustomVariable("userLoggedIn", String.valueOf(session.hasStoredUsername()));
    }

    /**
     * True if any active tracking service is configured to appear in the privacy onboarding; crash
     * reporting counts whenever its show flag is set, with no active check.
     */
    private boolean needsPrivacyScreen() {
        boolean needsScreen = false;

        needsScreen = needsScreen || (appConfig.isLoggingFirebaseAnalyticsActive() && appConfig.getDsgvoOnboardingShowFirebaseAnalytics());
        needsScreen = (appConfig.isLoggingMappActive() && appConfig.getDsgvoOnboardingShowMapp()) || needsScreen;
        needsScreen = (appConfig.isLoggingAltetraActive() && appConfig.getDsgvoOnboardingShowAltetra()) || needsScreen;
        needsScreen = (appConfig.isLoggingOewaActive() && appConfig.getDsgvoOnboardingShowOewa()) || needsScreen;
        needsScreen = (appConfig.isLoggingMpsAnalyticsActive() && appConfig.getDsgvoOnboardingShowMpsAnalytics()) || needsScreen;
        needsScreen = (appConfig.getDsgvoOnboardingShowCrashlytics()) || needsScreen;

        return needsScreen;
    }

    public void setPrivacyButtonText(boolean showSave) {
        if (showSave) {
            binding.laterButton.setText(R.string.onboarding_privacy_save_button);
        } else {
            binding.laterButton.setText(R.string.onboarding_privacy_settings_button);
        }
    }

    /**
     * Locking also hides the keyboard and makes the dots and both buttons INVISIBLE, so the layout
     * keeps their space. Unlocking shows the later button on any page, whatever onPageSelected had
     * set.
     */
    public void setSwipeLocked(boolean swipeLocked) {
        if (swipeLocked) {
            screenUtils.hideKeyboard(this);
            binding.pager.setAllowedSwipeDirection(OnboardingViewPager.SwipeDirection.none);
            binding.dotsLayout.setVisibility(View.INVISIBLE);
            binding.nextButton.setVisibility(View.INVISIBLE);
            binding.laterButton.setVisibility(View.INVISIBLE);
        } else {
            binding.pager.setAllowedSwipeDirection(OnboardingViewPager.SwipeDirection.all);
            binding.dotsLayout.setVisibility(View.VISIBLE);
            binding.nextButton.setVisibility(View.VISIBLE);
            binding.laterButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Closes this Activity
     */
    public void finishOnboarding() {
        // MainActivity starts only if the intent asked for it; the auth view is requested only
        // when config prefers it, no username is stored and the deep link is not blank.
        if(startMainAfterOnboarding) {
            boolean showAuthView = appConfig.isShowAuthviewInsteadOfOnboardingLogin() && !session.hasStoredUsername() && StringUtils.isNotBlank(deepLink);
            startActivity(MainActivity.createStartIntent(this, isInternetConnected(), isConnectionLimited(), showAuthView, deepLink, null));
        }

        // The flag is set whether or not MainActivity was started.
        prefs.setOnboardingFinished(true);

        finish();
    }

    /**
     * Applies the current privacy settings to the statistics and crash reporting packages
     */
    public void onPrivacyShown() {
        Logger2.debug("Onboarding PrivacyFragment -> onPrivacyFragmentShown");
        // Once marked shown, buildPages no longer adds the privacy page on later launches.
        prefs.setPrivacyDialogShown(true);
        if(appConfig.isLoggingFirebaseAnalyticsActive()) {
            FirebaseAnalytics.getInstance(this).setAnalyticsCollectionEnabled(prefs.isFirebaseLoggingEnabled());
        }
        analyticsTracker2.scheduleSendingPrivacyInfos();
        startupHelper.updateCrashlyticsCollection();

        // A new statistics UUID is made only when MPS logging is on and none exists, so an
        // existing one is kept; with logging off the stored one is removed.
        if (prefs.isMpsAnalyticsLoggingEnabled() && prefs.getApaStatisticsUuid() == null) {
            Logger2.withTag(LogKt.callerTag()).info("Onboarding PrivacyFragment -> onPrivacyFragmentShown: Creating new MPS analytics UUID");
            prefs.setApaStatisticsUuid(DeviceUtils.generateUuid());
        } else if (!prefs.isMpsAnalyticsLoggingEnabled()) {
            prefs.removeApaStatisticsUuid();
        }

        // In this class device data is loaded only from here, so its tracking variables are set
        // after the privacy choices take effect.
        this.loadDeviceData();
    }

    @Override
    protected void onInternetConnected() {
        super.onInternetConnected();

        // When connectivity returns on the last page, the login label and later button come back,
        // reversing onNoInternetConnection.
        if (currentPosition == pageCount - 1) {
            binding.nextButton.setText(R.string.onboarding_login_button);
            binding.laterButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onNoInternetConnection() {
        super.onNoInternetConnection();

        // Offline, the last page shows a plain next label and hides later, matching onNextClick,
        // which ends onboarding offline.
        if (currentPosition == pageCount - 1) {
            binding.nextButton.setText(R.string.onboarding_button_next);
            binding.laterButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = OnboardingBinding.inflate(getLayoutInflater());
        // Injection must precede buildPages, which reads appConfig, prefs, session and
        // apiRepository.
        getPersistentComponent().inject(this);

        setContentView(binding.getRoot());

        startMainAfterOnboarding = getIntent().getBooleanExtra("BUNDLE_STARTMAINACTIVITY_AFTERONBOARDING", false);
        deepLink = getIntent().getStringExtra("BUNDLE_DEEPLINK");

        // Must run before the adapter and createDots, which both depend on pageCount.
        buildPages();

        OnboardingPagerAdapter adapter = new OnboardingPagerAdapter(getSupportFragmentManager(), (visiblePageOverride == null) ? pageCount : visiblePageOverride);
        pagerAdapter = adapter;
        binding.pager.setAdapter(adapter);
        // At most five pages are built, because login and voucher exclude each other, so a limit
        // of 5 keeps every page attached.
        binding.pager.setOffscreenPageLimit(5);
        ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
            // onPageHidden goes to the old page before currentPosition is replaced, so getItem
            // still returns the page being left.
            @Override
            public void onPageSelected(int position) {
                // update tracking, dots and buttons for the selected page
                Logger2.debug("Onboarding -> onPageSelected position=%s", position);

                pagerAdapter.getItem(currentPosition).onPageHidden();
                currentPosition = position;

                // One statistics event per page type, checked by the fragment's class.
                if(pages.get(currentPosition) instanceof NavigationModule) {
                    analyticsTracker2.trackEventWithActivity(StatisticEvent2.OpenOnboardingWelcome, OnboardingActivity.this);
                }
                else if(pages.get(currentPosition) instanceof OnboardingVersionFragment) {
                    analyticsTracker2.trackEventWithActivity(StatisticEvent2.OpenOnboardingVersionInfo, OnboardingActivity.this);
                }
                else if(pages.get(currentPosition) instanceof OnboardingPrivacyFragment) {
                    analyticsTracker2.trackEventWithActivity(StatisticEvent2.OpenOnboardingPrivacyScreen, OnboardingActivity.this);
                }
                else if(pages.get(currentPosition) instanceof OnboardingView) {
                    analyticsTracker2.trackEventWithActivity(StatisticEvent2.OpenOnboardingRegionSelect, OnboardingActivity.this);
                }
                else if(pages.get(currentPosition) instanceof OnboardingLoginFragment) {
                    analyticsTracker2.trackEventWithActivity(StatisticEvent2.OpenOnboardingLoginScreen, OnboardingActivity.this);
                }
                else if(pages.get(currentPosition) instanceof OnboardingTalvaZoFragment) {
                    analyticsTracker2.trackEventWithActivity(StatisticEvent2.OpenOnboardingTalvaZoScreen, OnboardingActivity.this);
                }

                // All dots are reset before the selected one is highlighted, so exactly one dot
                // shows as selected.
                for (int i = 0; i < pageCount; i++) {
                    dotViews[i].setImageDrawable(ContextCompat.getDrawable(OnboardingActivity.this, at.apa.pdfwlclient.vrm_zentralhessen.R.drawable.onboarding_non_selected_item_dot));
                }

                dotViews[position].setImageDrawable(ContextCompat.getDrawable(OnboardingActivity.this, at.apa.pdfwlclient.vrm_zentralhessen.R.drawable.onboarding_selected_item_dot));

                // The privacy page always opens with its settings collapsed and next labelled
                // accept all.
                if(pages.get(currentPosition) instanceof OnboardingPrivacyFragment) {
                    Logger2.debug("Onboarding -> onPageSelected (PrivacyFragment) currentPosition=%s", currentPosition);
                    binding.nextButton.setText(R.string.onboarding_privacy_acceptall_button);
                    binding.nextButton.setVisibility(View.VISIBLE);
                    ((OnboardingPrivacyFragment) pages.get(currentPosition)).setSettingsExpanded(false);
                    binding.laterButton.setVisibility(View.VISIBLE);
                } else if (pages.get(currentPosition) instanceof OnboardingLoginFragment || pages.get(currentPosition) instanceof OnboardingTalvaZoFragment) {
                    Logger2.debug("Onboarding -> onPageSelected (OnboardingLogin/TalvaZoFragment) currentPosition=%s", currentPosition);
                    // Offline, the buttons keep the state the previous page left them in.
                    if (isInternetConnected()) {
                        if (pages.get(currentPosition) instanceof OnboardingLoginFragment) {
                            binding.nextButton.setText(R.string.onboarding_login_button);
                        } else if (pages.get(currentPosition) instanceof OnboardingTalvaZoFragment) {
                            binding.nextButton.setText(R.string.onboarding_talvazo_redeem);
                        }
                        binding.laterButton.setText(R.string.onboarding_login_button_later);
                        binding.laterButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    binding.nextButton.setText(R.string.onboarding_button_next);
                    binding.laterButton.setVisibility(View.INVISIBLE);
                }

                // Called on every selection, so the region page refreshes each time it is reached.
                if (pages.get(currentPosition) instanceof OnboardingView) {
                    Logger2.debug("Onboarding -> onPageSelected (OnboardingRegionsFragment) currentPosition=%s", currentPosition);
                    ((OnboardingView) pages.get(currentPosition)).onPageShown();
                }

                if (pages.get(currentPosition) instanceof OnboardingVersionFragment) {
                    Logger2.debug("Onboarding -> onPageSelected (OnboardingVersionFragment) currentPosition=%s", currentPosition);
                    ((OnboardingVersionFragment) pages.get(currentPosition)).refreshRecyclerView();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // not needed
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // not needed
            }
        };

        binding.pager.addOnPageChangeListener(listener);

        binding.nextButton.setOnClickListener(OnboardingActivity.this::onNextClick);
        binding.laterButton.setOnClickListener(OnboardingActivity.this::onLaterClick);

        createDots();

        // Select the current page once the pager has been set up
        binding.pager.post(() -> selectCurrentPage(listener));
    }

    /**
     * Back moves one page back unless on the first page, where the default handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && currentPosition != 0) {
            binding.pager.setCurrentItem(currentPosition - 1);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * The listener is added after the adapter, so the first page gets no selection callback; this
     * call sets tracking, dots and buttons for it and sends onPageHidden to that same page first.
     */
    private void selectCurrentPage(ViewPager.OnPageChangeListener listener) {
        listener.onPageSelected(currentPosition);
    }

    /**
     * Runs on the background scheduler through Single.fromCallable, so an exception here becomes
     * the Single's error.
     */
    private Device fetchDevice() throws Exception {
        return apiRepository.getDevice();
    }

    /**
     * Serves fragments from the activity's pages map; its own pageCount hides outer pageCount and
     * may be smaller while pages after the privacy page are hidden.
     */
    private class OnboardingPagerAdapter extends FragmentStatePagerAdapter {
        private int pageCount;

        public OnboardingPagerAdapter(FragmentManager fragmentManager, int pageCount) {
            super(fragmentManager);

            this.pageCount = pageCount;
        }

        /**
         * The privacy fragment can change the displayed pages after the "next" button has been clicked.
         * The pager is updated after a short delay on the main thread.
         *
         * @param numberOfVisiblePages the targeted count of the pager
         * @param scrollToLastPage whether the onboarding is finished afterwards
         * @see OnboardingPrivacyFragment
         */
        void setVisiblePages(int numberOfVisiblePages, boolean scrollToLastPage) {
            Logger2.debug("Onboarding PrivacyFragment -> setNumberOfVisiblePages (%s)", numberOfVisiblePages);
            // The action runs when subscribed on the main thread, and delay holds back only the
            // completion, so the page move in onComplete comes 50 ms after notifyDataSetChanged.
            pageCount = numberOfVisiblePages;

            Completable
                    .fromAction(this::notifyDataSetChanged)
                    .delay(50L, TimeUnit.MILLISECONDS)
                    .subscribeOn(MainThreadSchedulers.mainThread())
                    .observeOn(MainThreadSchedulers.mainThread())
                    .unsubscribeOn(MainThreadSchedulers.mainThread())
                    .subscribe(new DisposableCompletableObserver() {
                        @Override
                        public void onComplete() {
                            Logger2.debug("Onboarding PrivacyFragment -> setNumberOfVisiblePages onComplete");
                            // Moves to the page after privacy, now inside the widened count.
                            binding.pager.setCurrentItem(currentPosition + 1, true);

                            // update logging settings and call firebase crashlytics and analytics
                            onPrivacyShown();

                            // When finishing, the settings are still applied first, since
                            // onPrivacyShown runs above.
                            if (scrollToLastPage) {
                                finishOnboarding();
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // nothing to do
                        }
                    });
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            Object o = super.instantiateItem(container, position);
            if (pages.get(position) != null && !pages.get(position).getClass().equals(o.getClass())) {
                return pages.get(position);
            } else {
                if (o instanceof OnboardingFragment) pages.put(position, (OnboardingFragment) o);
                return o;
            }
        }

        @Override
        public OnboardingFragment getItem(int position) {
            return pages.get(position);
        }

        @Override
        public int getCount() {
            return pageCount;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
