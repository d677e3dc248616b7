/*
 * Shows one guidance bottom sheet whose layout and behaviour depend on a QuadaVanType passed in
 * the arguments. A caller builds it with newInstance or newInstanceWithStats, then opens it
 * through showIfNotShown, which uses the shown flag to avoid adding a second sheet. The flag is
 * cleared again when the view is destroyed or when the add transaction fails. onCreate injects
 * dependencies and reads the type and statistics from the arguments. After that, getLayoutResId
 * picks the layout, and onDialogViewCreated wires the buttons and, for the gesture and
 * article-reader-icon types, fills a ViewPager with items from createGestureItems or
 * createArticleReaderItems.
 */
package app.quadavan;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import app.base.BaseBottomSheetFragment;
import app.config.AppConfig;
import app.config.AppPreferences;
import logging.Logger2;
import app.util.DeviceUtils;
import app.util.FileUtil;
import app.util.StringUtils;
import app.util.UrlActionHandler;
import app.util.ViewHelper;

import at.apa.pdfwlclient.ui.articlereader.ArticleReaderActivity;
import at.apa.pdfwlclient.ui.settings.PreferenceActivity;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.hrskrs.instadotlib.InstaDotView;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet showing one user-guidance screen chosen by QuadaVanType. Back and outside taps
 * do not close it; only its buttons do.
 */
public class QuadaVanDialogFragment extends BaseBottomSheetFragment {

    /**
     * Each constant selects one layout in getLayoutResId. Only SHOW_PDFREADER_GESTURES and
     * SHOW_ARTICLEREADER_ICONS also get a swiping pager, and only AUTOMATIC_DELETE and MAINTENANCE
     * rewire the buttons.
     */
    public enum QuadaVanType {
        QUADAVAN_MAINTENANCE,
        QUADAVAN_ARCHIVE_DATEPICKER,
        QUADAVAN_SHOW_ARTICLEREADER,
        QUADAVAN_SHOW_ARTICLEREADER_ICONS,
        QUADAVAN_SHOW_PDFREADER_GESTURES,
        QUADAVAN_SHOW_NOTAUTHORIZED,
        QUADAVAN_AUTOMATIC_DELETE
    }

    public static final String fragmentTag = QuadaVanDialogFragment.class.getSimpleName();
    public static String bottomSheetTag = "QuadaVanBottomSheetFragment";

    /**
     * These fields are package-private so QuadaVanInjector in the same package can set them.
     * userSettings, navigator and appConfig are read by the click handlers and by
     * createArticleReaderItems, so they must be set before the view is built.
     */
    FileUtil readingState;

    AppConfig appConfig;

    UrlActionHandler navigator;

    ViewHelper documentManager;

    AppPreferences userSettings;

    private QuadaVanType type;
    private String parentFragmentTag;
    /**
     * Statistics for the AUTOMATIC_DELETE text. They stay 0 unless newInstanceWithStats supplied
     * them, because onCreate reads both with a 0 default.
     */
    private Long usedDiskSpace = 0L;
    private Long numberOfIssues = 0L;

    /**
     * Guards showIfNotShown against a second add; it is set before the transaction and reset in
     * onDestroyView or when show fails.
     */
    private boolean shown = false;

    /**
     * Stores only the type; the two statistics are absent, so onCreate falls back to 0 for both.
     */
    public static QuadaVanDialogFragment newInstance(QuadaVanType type) {
        QuadaVanDialogFragment quadaVanDialogFragment = new QuadaVanDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("BUNDLE_QUADAVAN_TYPE", type);
        quadaVanDialogFragment.setArguments(bundle);

        return quadaVanDialogFragment;
    }

    /**
     * numberOfIssues is widened to long and stored with putLong, so onCreate can read both
     * statistics with getLong.
     */
    public static QuadaVanDialogFragment newInstanceWithStats(QuadaVanType type, int numberOfIssues, long usedDiskSpace) {
        QuadaVanDialogFragment quadaVanDialogFragment = new QuadaVanDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("BUNDLE_QUADAVAN_TYPE", type);
        bundle.putLong("BUNDLE_QUADAVAN_NUMBER_OF_ISSUES", numberOfIssues);
        bundle.putLong("BUNDLE_QUADAVAN_USED_DISK_SPACE", usedDiskSpace);
        quadaVanDialogFragment.setArguments(bundle);

        return quadaVanDialogFragment;
    }

    @Override
    protected int getLayoutResId() {
        // Each of the seven constants has its own branch, so for any set type one of these layouts
        // is returned and the 0 at the end is not reached.
        if (type.name().equals(QuadaVanType.QUADAVAN_ARCHIVE_DATEPICKER.name())) {
            return R.layout.quadavan_archive_datepicker;
        } else if (type.name().equals(QuadaVanType.QUADAVAN_SHOW_ARTICLEREADER.name())) {
            return R.layout.quadavan_openarticlereader;
        } else if (type.name().equals(QuadaVanType.QUADAVAN_SHOW_ARTICLEREADER_ICONS.name())) {
            return R.layout.quadavan_articlereader_showicons;
        } else if (type.name().equals(QuadaVanType.QUADAVAN_SHOW_PDFREADER_GESTURES.name())) {
            return R.layout.quadavan_pdfreader_showgestures;
        } else if (type.name().equals(QuadaVanType.QUADAVAN_SHOW_NOTAUTHORIZED.name())) {
            return R.layout.quadavan_notauthorized;
        } else if (type.name().equals(QuadaVanType.QUADAVAN_AUTOMATIC_DELETE.name())) {
            return R.layout.quadavan_automaticdelete;
        } else if (type.name().equals(QuadaVanType.QUADAVAN_MAINTENANCE.name())) {
            return R.layout.quadavan_maintenance;
        }
        return 0;
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onDialogViewCreated(final Dialog dialog, final View dialogView) {

        Button postitiveButton = (Button) dialogView.findViewById(R.id.positive_button);

        // Deferred to onShow because the sheet's parent views and height are only read once the
        // dialog is showing.
        dialog.setOnShowListener(
                new DialogInterface.OnShowListener() {
                  @Override
                  public void onShow(DialogInterface dialog) {
                      // show the whole sheet at once by using its full height as peek height
                      View bottomSheet = (View) dialogView.getParent();
                      // dialogView's parent is the sheet view, and that view's parent is the
                      // CoordinatorLayout hosting the BottomSheetBehavior; both casts rely on this
                      // view hierarchy.
                      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) bottomSheet.getParent();
                      BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(bottomSheet);
                      behavior.setPeekHeight(bottomSheet.getHeight());
                      // Requests a new layout pass above the coordinator so the new peek height
                      // takes effect.
                      coordinatorLayout.getParent().requestLayout();
                  }
                });

        postitiveButton.setEnabled(true);
        // Default action for every type. AUTOMATIC_DELETE and MAINTENANCE replace it below, since
        // setOnClickListener keeps only the last listener.
        postitiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuadaVanDialogFragment.this.dismiss();
            }
        });

        // Example: a numberOfIssues of 12 appears as "12" in the text, next to usedDiskSpace as
        // formatted by DeviceUtils.formatFileSize.
        if (type.name().equals(QuadaVanType.QUADAVAN_AUTOMATIC_DELETE.name())) {
            TextView tv = (TextView) dialogView.findViewById(R.id.tv_tooltip_text);
            tv.setText(getResources().getString(R.string.quadavan_automatic_deletion_text, numberOfIssues.toString(), DeviceUtils.formatFileSize(usedDiskSpace, true)));

            View negativeButton = dialogView.findViewById(R.id.negative_button);
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    QuadaVanDialogFragment.this.dismiss();
                }
            });
            // Turns automatic deletion on in userSettings, then opens PreferenceActivity with an
            // extra that marks this dialog as the origin, and only then dismisses.
            postitiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    userSettings.setAutomaticDeletionEnabled(Boolean.TRUE);
                    Intent intent = new Intent(getActivity(), PreferenceActivity.class);
                    intent.putExtra("BUNDLE_KEY_COMING_FROM_AUTOMATIC_DELETION_DIALOG", true);
                    startActivity(intent);
                    QuadaVanDialogFragment.this.dismiss();
                }
            });
        }


        if (type.name().equals(QuadaVanType.QUADAVAN_MAINTENANCE.name())) {
            View negativeButton = dialogView.findViewById(R.id.negative_button);
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    QuadaVanDialogFragment.this.dismiss();
                }
            });
            // If the stored emergency URL is empty, the click does nothing; because the sheet is
            // not cancelable, only the negative button closes it in that case.
            postitiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String emergencyUrl = userSettings.getMaintenanceEmergencyUrlMode();
                    if (!StringUtils.isEmpty(emergencyUrl)) {
                        navigator.openExternalUrl(getActivity(), emergencyUrl);
                        QuadaVanDialogFragment.this.dismiss();
                    }
                }
            });
        }

        // Only the gesture and article-reader-icon types have a pager. Every other type returns
        // here, so its layout need not contain the viewpager or indicator views.
        List<QuadaVanItem> pagerItemList = null;
        QuadaVanPagerAdapter pagerAdapter = null;

        if (type.name().equals(QuadaVanType.QUADAVAN_SHOW_PDFREADER_GESTURES.name())) {
            pagerItemList = createGestureItems();
            pagerAdapter = new QuadaVanPagerAdapter(QuadaVanType.QUADAVAN_SHOW_PDFREADER_GESTURES, pagerItemList);
        } else if (type.name().equals(QuadaVanType.QUADAVAN_SHOW_ARTICLEREADER_ICONS.name())) {
            pagerItemList = createArticleReaderItems();
            pagerAdapter = new QuadaVanPagerAdapter(QuadaVanType.QUADAVAN_SHOW_ARTICLEREADER_ICONS, pagerItemList);
        } else {
            return;
        }

        ViewPager pager = (ViewPager) dialogView.findViewById(R.id.quadavan_viewpager);
        pager.setAdapter(pagerAdapter);

        final InstaDotView indicator = (InstaDotView) dialogView.findViewById(R.id.quadavan_viewpager_indicator);
        // The indicator gets one dot per item, and onPageSelected forwards each new position so
        // the dot follows the pager.
        indicator.setNoOfPages(pagerItemList.size());

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                indicator.onPageChange(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Builds the article-reader icon pages in menu order: content, then optional audio, bookmark,
     * optional share, print, search and e-paper, then font size up, font size down and dark mode.
     * This gives at least 5 items and 10 with every option on.
     */
    public List<QuadaVanItem> createArticleReaderItems() {

        List<QuadaVanItem> items = new ArrayList<>();

        items.add(new QuadaVanItem(getString(R.string.articlereader_menu_content), getString(R.string.quadavan_articlereader_menu_content), R.drawable.ic_articlereader_contentmenu));
        if (appConfig.isReaderShowAudioButton()) {
            // From API 26 (Android O) the audio entry uses the audio-reader strings, below that
            // the text-to-speech strings; both share one icon.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                items.add(new QuadaVanItem(getString(R.string.articlereader_menu_audioreader), getString(R.string.quadavan_articlereader_menu_audioreader), R.drawable.ic_articlereader_menu_tts));
            } else {
                items.add(new QuadaVanItem(getString(R.string.articlereader_menu_tts), getString(R.string.quadavan_articlereader_menu_texttospeech), R.drawable.ic_articlereader_menu_tts));
            }
        }

        items.add(new QuadaVanItem(getString(R.string.articlereader_menu_bookmark), getString(R.string.quadavan_articlereader_menu_bookmark), R.drawable.ic_articlereader_menu_bookmark));
        if (appConfig.isArticleReaderShowShareButton()) {
            items.add(new QuadaVanItem(getString(R.string.articlereader_menu_share), getString(R.string.quadavan_articlereader_menu_share), R.drawable.ic_articlereader_menu_share));
        }
        if (appConfig.isArticleReaderShowPrintButton())
            items.add(new QuadaVanItem(getString(R.string.articlereader_menu_print), getString(R.string.quadavan_articlereader_menu_printarticle), R.drawable.ic_articlereader_menu_print));

        if (appConfig.isArticleReaderShowSearchButton())
            items.add(new QuadaVanItem(getString(R.string.articlereader_menu_search), getString(R.string.quadavan_articlereader_menu_search), R.drawable.ic_articlereader_menu_search));

        // Casts the host activity to ArticleReaderActivity to ask whether the e-paper button
        // shows, so this list can only be built while hosted by that activity.
        if (((ArticleReaderActivity) getActivity()).isShowEPaperButton()) {
            items.add(new QuadaVanItem(getString(R.string.articlereader_menu_pdfreader), getString(R.string.quadavan_articlereader_menu_epaper), R.drawable.ic_articlereader_menu_pdfreader));
        }
        items.add(new QuadaVanItem(getString(R.string.articlereader_menu_fontsize_increase), getString(R.string.quadavan_articlereader_menu_increasefontsize), R.drawable.ic_articlereader_menu_increasesize));
        items.add(new QuadaVanItem(getString(R.string.articlereader_menu_fontsize_decrease), getString(R.string.quadavan_articlereader_menu_decreasefontsize), R.drawable.ic_articlereader_menu_decreasesize));
        items.add(new QuadaVanItem(getString(R.string.articlereader_menu_darkmode), getString(R.string.quadavan_articlereader_menu_darkmode), R.drawable.ic_articlereader_menu_darkmode));
        return items;
    }

    /**
     * Records the caller's tag as parentFragmentTag, which is saved across recreation. The sheet
     * is added only while shown is false; later calls just log.
     */
    public void showIfNotShown(FragmentManager fragmentManager, String fragmentTag) {
        this.parentFragmentTag = fragmentTag;
        if (!shown) {
            shown = true;
            // shown is set before show, and show resets it if the add fails, so a failed attempt
            // can be retried.
            show(fragmentManager, "QuadaVanBottomSheetFragment");
        } else {
            Logger2.log("initDialogFragment: already added, do not open second bottomsheet...");
        }
    }

    /**
     * Four fixed pages in order: tap, swipe, pinch and double tap, each with a title, a
     * description and an icon.
     */
    public List<QuadaVanItem> createGestureItems() {

        List<QuadaVanItem> items = new ArrayList<>();

        items.add(new QuadaVanItem(getString(R.string.quadavan_showgestures_pdfreader_tap), getString(R.string.quadavan_showgestures_pdfreader_tap_description), R.drawable.ic_guidance_gesture_tap));
        items.add(new QuadaVanItem(getString(R.string.quadavan_showgestures_pdfreader_swipe), getString(R.string.quadavan_showgestures_pdfreader_swipe_description), R.drawable.ic_guidance_gesture_swipe));
        items.add(new QuadaVanItem(getString(R.string.quadavan_showgestures_pdfreader_pinch), getString(R.string.quadavan_showgestures_pdfreader_pinch_description), R.drawable.ic_guidance_gesture_pinch));
        items.add(new QuadaVanItem(getString(R.string.quadavan_showgestures_pdfreader_doubletap), getString(R.string.quadavan_showgestures_pdfreader_doubletap_description), R.drawable.ic_guidance_gesture_doubletap));
        return items;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs first so appConfig, userSettings and navigator are set before any view
        // code uses them.
        getComponent().inject(this);

        if (savedInstanceState != null) {
            parentFragmentTag = savedInstanceState.getString("mParentFragmenTag");
        }

        setCancelable(false);

        // Both factory methods always set arguments; the type read here is what getLayoutResId and
        // onDialogViewCreated branch on.
        Bundle arguments = getArguments();
        type = (QuadaVanType) arguments.getSerializable("BUNDLE_QUADAVAN_TYPE");
        usedDiskSpace = arguments.getLong("BUNDLE_QUADAVAN_USED_DISK_SPACE", 0L);
        numberOfIssues = arguments.getLong("BUNDLE_QUADAVAN_NUMBER_OF_ISSUES", 0L);

        Logger2.d("QuadaVan -> type: %s", type);
        Logger2.d("QuadaVan -> usedDiskSpace: %s", usedDiskSpace);
        Logger2.d("QuadaVan -> numberOfIssues: %s", numberOfIssues);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the flag lets showIfNotShown add the sheet again after it has been closed.
        shown = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mParentFragmenTag", parentFragmentTag);
    }

    /**
     * Adds the fragment in a plain transaction with commit. commit throws IllegalStateException
     * once the manager has saved its state; that case is caught and logged, and shown is reset.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commit();
        } catch (IllegalStateException e) {
            shown = false;
            Log.w("initDialogFragment", "Exception", e);
        }
    }

}
