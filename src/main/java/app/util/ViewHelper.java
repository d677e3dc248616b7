/*
 * Groups UI helpers: screen measurements and content padding, WebView back/forward menu state,
 * keyboard hiding, menu tinting and visibility, delayed visibility changes, and filling
 * placeholder layouts for empty or offline states. The stored context serves
 * calculateContentPadding and getActionBarHeight, while the other methods take the context, views
 * or menus they work on as arguments. calculateContentPadding is the one method that builds on
 * another, taking the screen width from getScreenSize.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import at.apa.pdfwlclient.vrm_zentralhessen.R;

public class ViewHelper {

    /**
     * Resolves dimensions, booleans and the theme for calculateContentPadding and
     * getActionBarHeight. getScreenSize and tintMenuIcons use the context passed to them instead.
     */
    private Context context;

    public ViewHelper(Context context) {
        this.context = context;
    }

    /**
     * Returns {left, right} padding in pixels that centres a fixed-width content column on
     * tablets; on other devices both values are 0.
     */
    public int[] calculateContentPadding() {
        int leftPadding = 0;
        int rightPadding = 0;
        int width = getScreenSize(context)[0];
        // getDimension gives pixels as a float, and the cast drops the fraction.
        int tabletUiColWidth = (int) context.getResources().getDimension(R.dimen.audioplayer_tablet_content_width);

        if (context.getResources().getBoolean(R.bool.isTablet)) {
            // Example: a 1600 px wide screen and a 1000 px column give (1600 - 1000) / 2 = 300 on
            // each side. Integer division drops an odd leftover pixel, so 1601 px also gives 300.
            // A column wider than the screen yields negative padding.
            leftPadding = (width - tabletUiColWidth) / 2;
            rightPadding = leftPadding;
        }

        gc.a_2.d("Audio -> calculateContentPadding: mScreenWidth=%s, tabletWidth=%s, mLeftPadding=%s, mRightPadding=%s", width, tabletUiColWidth, leftPadding, rightPadding);
        return new int[]{leftPadding, rightPadding};
    }

    /**
     * Uses the system display density rather than the stored context's. At density 1.5, 15 dp is
     * 22.5, and Math.round gives 23 px.
     */
    public int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Get height of the ActionBar
     *
     * @return the height of the ActionBar in PX
     */
    public int getActionBarHeight() {
        TypedValue tv = new TypedValue();

        int actionBarHeight = 0;
        // resolveAttribute returns false when the theme has no actionBarSize, and the height then
        // stays 0.
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            // The resolved value is a packed dimension; complexToDimensionPixelSize converts it to
            // whole pixels with the context's display metrics.
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
        }

        return actionBarHeight;
    }

    /**
     * Returns {width, height} in pixels of the default display reached through the given context's
     * WindowManager, which need not be the stored context.
     */
    public int[] getScreenSize(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int w = displayMetrics.widthPixels; // screen width
        int h = displayMetrics.heightPixels; // screen height

        return new int[]{w, h};
    }

    public void updateBackForwardMenu(WebView webView, Menu menu) {
        // The menu must contain menu_back and menu_forward items with icons, or a null from
        // findItem or getIcon makes this throw. Each button is fully opaque (alpha 255) and
        // enabled when the WebView can move that way. Otherwise it is dimmed to alpha 100 of 255
        // and disabled, so its look and its clickability stay in step.
        if (webView.canGoBack()) {
            menu.findItem(R.id.menu_back).getIcon().setAlpha(255);
            menu.findItem(R.id.menu_back).setEnabled(true);
        } else {
            menu.findItem(R.id.menu_back).getIcon().setAlpha(100);
            menu.findItem(R.id.menu_back).setEnabled(false);
        }

        if (webView.canGoForward()) {
            menu.findItem(R.id.menu_forward).getIcon().setAlpha(255);
            menu.findItem(R.id.menu_forward).setEnabled(true);
        } else {
            menu.findItem(R.id.menu_forward).getIcon().setAlpha(100);
            menu.findItem(R.id.menu_forward).setEnabled(false);
        }
    }

    /**
     * Using the decor view's window token hides the soft keyboard for the activity's window,
     * whichever view has focus; flag 0 asks for no special hide behaviour.
     */
    public void hideKeyboard(Activity activity) {
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Sets up the appearance of a NoContent-screen in a single place
     *
     * @param noContentType the string identifying the type of NoContent-screen: "NOCONTENT_TYPE_BOOKMARK", "NOCONTENT_TYPE_FENLATRO" or "NOCONTENT_TYPE_ZALNOLOR"
     * @param noContentView the view to show the NoContent-screen on. Has to have a child with android:id="@+id/tv_nocontent_header", another with "@+id/tv_nocontent_subheader",
     *                      another with "@+id/tv_nocontent_text" and another with "@+id/iv_nocontent_icon"
     */
    public void setNoContent(String noContentType, ConstraintLayout noContentView) {
        // All four children must exist in noContentView, or a null lookup makes the first use of
        // that child throw.
        TextView noContentHeader = noContentView.findViewById(R.id.tv_nocontent_header);
        TextView noContentSubHeader = noContentView.findViewById(R.id.tv_nocontent_subheader);
        TextView noContentText = noContentView.findViewById(R.id.tv_nocontent_text);
        ImageView noContentIcon = noContentView.findViewById(R.id.iv_nocontent_icon);
        // The icon is made visible before the switch, so even an unknown type shows it, with
        // whatever image it already had.
        noContentIcon.setVisibility(View.VISIBLE);

        // Switching on a null String throws NullPointerException. A type that matches no case
        // leaves the texts and image untouched.
        switch (noContentType) {
            case "NOCONTENT_TYPE_BOOKMARK":
                noContentIcon.setImageResource(R.drawable.ic_bookmark_24dp);
                noContentHeader.setText(R.string.nocontent_bookmark_header);
                noContentSubHeader.setText(R.string.nocontent_bookmark_subheader);
                noContentText.setText(R.string.nocontent_bookmark_text);
                break;
            case "NOCONTENT_TYPE_FENLATRO":
                // The fenlatro and zalnolor screens share one icon and differ only in their
                // strings.
                noContentIcon.setImageResource(R.drawable.ic_import_contacts_black_24dp);
                noContentHeader.setText(R.string.nocontent_fenlatro_header);
                noContentSubHeader.setText(R.string.nocontent_fenlatro_subheader);
                noContentText.setText(R.string.nocontent_fenlatro_text);
                break;
            case "NOCONTENT_TYPE_ZALNOLOR":
                noContentIcon.setImageResource(R.drawable.ic_import_contacts_black_24dp);
                noContentHeader.setText(R.string.nocontent_zalnolor_header);
                noContentSubHeader.setText(R.string.nocontent_zalnolor_subheader);
                noContentText.setText(R.string.nocontent_zalnolor_text);
                break;
        }
    }

    /**
     * Sets up the appearance of a NoConnection-screen in a single place
     *
     * @param noConnectionContentType the string identifying the type of NoConnection-screen
     * @param noConnectionView        the view to show the NoConnection-screen on. Has to have a child with android:id="@+id/tv_noconnection_header", another with "@+id/tv_noconnection_text"
     *                                and another with "@+id/iv_noconnection_icon"
     */
    public void setNoConnectionContent(String noConnectionContentType, ConstraintLayout noConnectionView) {
        // All three children must exist in noConnectionView. Unlike setNoContent, this never
        // changes the icon's visibility, so the icon shows only if it is already visible.
        TextView noConnectionHeader = noConnectionView.findViewById(R.id.tv_noconnection_header);
        TextView noConnectionText = noConnectionView.findViewById(R.id.tv_noconnection_text);
        ImageView noConnectionIcon = noConnectionView.findViewById(R.id.iv_noconnection_icon);

        // Every case sets the same cloud-off icon and offline title, and cases differ in the body
        // string and colours. The three onboarding types tint icon, header and text with
        // onboarding_text; the other types use separate icon, header and text tints. An unknown
        // type changes nothing, and a null type throws.
        switch (noConnectionContentType) {
            case "NOCONTENT_TYPE_OFFLINE_ONBOARDING_TALVAZO":
                noConnectionIcon.setImageResource(R.drawable.ic_cloud_off_white_48px);
                noConnectionHeader.setText(R.string.noconnection_offline_title);
                noConnectionText.setText(R.string.noconnection_onboarding_talvazo_offline);
                // SRC_IN keeps the icon's shape from its alpha and replaces its colours with the
                // tint.
                noConnectionIcon.setColorFilter(ContextCompat.getColor(noConnectionIcon.getContext(), R.color.onboarding_text), PorterDuff.Mode.SRC_IN);
                // Each colour is resolved through that view's own context, so a themed view
                // context picks up its themed value.
                noConnectionHeader.setTextColor(ContextCompat.getColor(noConnectionHeader.getContext(), R.color.onboarding_text));
                noConnectionText.setTextColor(ContextCompat.getColor(noConnectionText.getContext(), R.color.onboarding_text));
                break;
            case "NOCONTENT_TYPE_OFFLINE_ONBOARDING_LOGIN":
                noConnectionIcon.setImageResource(R.drawable.ic_cloud_off_white_48px);
                noConnectionHeader.setText(R.string.noconnection_offline_title);
                noConnectionText.setText(R.string.noconnection_onboarding_login_offline);
                noConnectionIcon.setColorFilter(ContextCompat.getColor(noConnectionIcon.getContext(), R.color.onboarding_text), PorterDuff.Mode.SRC_IN);
                noConnectionHeader.setTextColor(ContextCompat.getColor(noConnectionHeader.getContext(), R.color.onboarding_text));
                noConnectionText.setTextColor(ContextCompat.getColor(noConnectionText.getContext(), R.color.onboarding_text));
                break;
            case "NOCONTENT_TYPE_OFFLINE_ONBOARDING_REGION":
                noConnectionIcon.setImageResource(R.drawable.ic_cloud_off_white_48px);
                noConnectionHeader.setText(R.string.noconnection_offline_title);
                noConnectionText.setText(R.string.noconnection_onboarding_region_offline);
                noConnectionIcon.setColorFilter(ContextCompat.getColor(noConnectionIcon.getContext(), R.color.onboarding_text), PorterDuff.Mode.SRC_IN);
                noConnectionHeader.setTextColor(ContextCompat.getColor(noConnectionHeader.getContext(), R.color.onboarding_text));
                noConnectionText.setTextColor(ContextCompat.getColor(noConnectionText.getContext(), R.color.onboarding_text));
                break;
            case "NOCONTENT_TYPE_OFFLINE_FENLATRO":
                noConnectionIcon.setImageResource(R.drawable.ic_cloud_off_white_48px);
                noConnectionHeader.setText(R.string.noconnection_offline_title);
                noConnectionText.setText(R.string.noconnection_fenlatro_offline);
                noConnectionIcon.setColorFilter(ContextCompat.getColor(noConnectionIcon.getContext(), R.color.no_connection_icon_tint), PorterDuff.Mode.SRC_IN);
                noConnectionHeader.setTextColor(ContextCompat.getColor(noConnectionHeader.getContext(), R.color.no_connection_header_tint));
                noConnectionText.setTextColor(ContextCompat.getColor(noConnectionText.getContext(), R.color.no_connection_text_tint));
                break;
            case "NOCONTENT_TYPE_OFFLINE_MULTISHELF":
                noConnectionIcon.setImageResource(R.drawable.ic_cloud_off_white_48px);
                noConnectionHeader.setText(R.string.noconnection_offline_title);
                noConnectionText.setText(R.string.noconnection_multishelf_offline);
                noConnectionIcon.setColorFilter(ContextCompat.getColor(noConnectionIcon.getContext(), R.color.no_connection_icon_tint), PorterDuff.Mode.SRC_IN);
                noConnectionHeader.setTextColor(ContextCompat.getColor(noConnectionHeader.getContext(), R.color.no_connection_header_tint));
                noConnectionText.setTextColor(ContextCompat.getColor(noConnectionText.getContext(), R.color.no_connection_text_tint));
                break;
            case "NOCONTENT_TYPE_OFFLINE_NEWSTICKER":
                noConnectionIcon.setImageResource(R.drawable.ic_cloud_off_white_48px);
                noConnectionHeader.setText(R.string.noconnection_offline_title);
                noConnectionText.setText(R.string.noconnection_newsticker_offline);
                noConnectionIcon.setColorFilter(ContextCompat.getColor(noConnectionIcon.getContext(), R.color.no_connection_icon_tint), PorterDuff.Mode.SRC_IN);
                noConnectionHeader.setTextColor(ContextCompat.getColor(noConnectionHeader.getContext(), R.color.no_connection_header_tint));
                noConnectionText.setTextColor(ContextCompat.getColor(noConnectionText.getContext(), R.color.no_connection_text_tint));
                break;
            case "NOCONTENT_TYPE_OFFLINE_TALVAZO":
                noConnectionIcon.setImageResource(R.drawable.ic_cloud_off_white_48px);
                noConnectionHeader.setText(R.string.noconnection_offline_title);
                noConnectionText.setText(R.string.noconnection_talvazo_offline);
                noConnectionIcon.setColorFilter(ContextCompat.getColor(noConnectionIcon.getContext(), R.color.no_connection_icon_tint), PorterDuff.Mode.SRC_IN);
                noConnectionHeader.setTextColor(ContextCompat.getColor(noConnectionHeader.getContext(), R.color.no_connection_header_tint));
                noConnectionText.setTextColor(ContextCompat.getColor(noConnectionText.getContext(), R.color.no_connection_text_tint));
                break;
            case "NOCONTENT_TYPE_OFFLINE_REGION":
                noConnectionIcon.setImageResource(R.drawable.ic_cloud_off_white_48px);
                noConnectionHeader.setText(R.string.noconnection_offline_title);
                noConnectionText.setText(R.string.noconnection_region_offline);
                noConnectionIcon.setColorFilter(ContextCompat.getColor(noConnectionIcon.getContext(), R.color.no_connection_icon_tint), PorterDuff.Mode.SRC_IN);
                noConnectionHeader.setTextColor(ContextCompat.getColor(noConnectionHeader.getContext(), R.color.no_connection_header_tint));
                noConnectionText.setTextColor(ContextCompat.getColor(noConnectionText.getContext(), R.color.no_connection_text_tint));
                break;
            case "NOCONTENT_TYPE_OFFLINE_LIVECONTENT":
                noConnectionIcon.setImageResource(R.drawable.ic_cloud_off_white_48px);
                noConnectionHeader.setText(R.string.noconnection_offline_title);
                noConnectionText.setText(R.string.noconnection_livecontent_offline);
                noConnectionIcon.setColorFilter(ContextCompat.getColor(noConnectionIcon.getContext(), R.color.no_connection_icon_tint), PorterDuff.Mode.SRC_IN);
                noConnectionHeader.setTextColor(ContextCompat.getColor(noConnectionHeader.getContext(), R.color.no_connection_header_tint));
                noConnectionText.setTextColor(ContextCompat.getColor(noConnectionText.getContext(), R.color.no_connection_text_tint));
                break;
        }
    }

    /**
     * colorId is a colour resource id, resolved once with the given context before the loop.
     */
    public void tintMenuIcons(Context context, Menu menu, int colorId) {
        int color = ContextCompat.getColor(context, colorId);
        // menu.size counts only top-level items, so icons inside submenus are not tinted, and
        // items without an icon are skipped.
        for (int i = 0; i < menu.size(); ++i) {
            Drawable drawable = menu.getItem(i).getIcon();
            if (drawable != null) {
                tintDrawable(drawable, color);
            }
        }
    }

    public void tintDrawable(Drawable drawable, int color) {
        // DrawableCompat wraps the drawable so that setTint works across API levels; the tint is
        // set on that wrapper.
        Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(wrappedDrawable, color);
    }

    /**
     * A null item is ignored, so this can take findItem results for ids the menu may not contain.
     */
    public void setMenuItemVisible(MenuItem item, boolean visible) {
        if (item != null) {
            if (visible) {
                item.setVisible(true);
            } else {
                item.setVisible(false);
            }
        }
    }

    public void setViewVisibleDelayed(final View view, final boolean visible, final int delayMillis) {
        // A null view posts nothing.
        if (view != null) {
            // new Handler() binds to the calling thread's Looper, so this needs a thread that has
            // one, such as the main thread; the runnable later runs on that thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Earlier pending calls for the same view are not cancelled, so with
                    // overlapping delays the last runnable to fire decides the visibility.
                    if (visible) {
                        view.setVisibility(View.VISIBLE);
                    } else {
                        // Hiding uses INVISIBLE, so the view keeps its layout space rather than
                        // collapsing as it would with GONE.
                        view.setVisibility(View.INVISIBLE);
                    }
                }
            }, delayMillis);
        }
    }

}
