/*
 * Shows short and long toasts, snackbars and alert dialogs. The many differently named wrappers
 * all fall through to two short-toast methods and two long-toast methods. A null context, or null
 * text, makes every toast method do nothing instead of throwing. showError moves its toast onto
 * the UI thread when it is given an Activity. showFeedbackMenu builds an alert whose title is a
 * toolbar with a share action.
 */
package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.snackbar.Snackbar;

import at.apa.pdfwlclient.vrm_zentralhessen.R;

/**
 * Toasts, snackbars and alerts shown to the user.
 */
public class ToastUtils {

    public static void showToast(Context context, int resId) {
        if (context != null) {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(Context context, String text) {
        if (context != null && text != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    // Callers use several names for the short toasts.
    public static void show(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showShortToast(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showToastRes(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showToastText(Context context, String text) {
        showToast(context, text);
    }

    public static void showTextToast(Context context, String text) {
        showToast(context, text);
    }

    /** A message the user should read: a long toast. */
    public static void showToastResLong(Context context, int resId) {
        if (context != null) {
            Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
        }
    }

    public static void showMessage(Context context, String text) {
        if (context != null && text != null) {
            Toast.makeText(context, text, Toast.LENGTH_LONG).show();
        }
    }

    public static void showMessage(Context context, int resId) {
        showToastResLong(context, resId);
    }

    public static void showMessageText(Context context, String text) {
        showMessage(context, text);
    }

    public static void showMessageRes(Context context, int resId) {
        showToastResLong(context, resId);
    }

    /** Callers may be on a background thread (billing's coroutines): an activity shows it on its UI thread. */
    public static void showError(Context context, int resId) {
        // Any other context, such as the application context, shows the toast on the calling
        // thread, so that thread must already have a Looper or Toast.makeText throws.
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(() -> showToastResLong(context, resId));
        } else {
            showToastResLong(context, resId);
        }
    }

    /** On the dialog's window, so it shows above the dialog. */
    public static void showSnackbar(DialogFragment dialogFragment, String text) {
        // getDialog() is null before the dialog is created and after it is gone; then, or when
        // there is no window, no snackbar is shown.
        Dialog dialog = dialogFragment.getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            Snackbar.make(dialog.getWindow().getDecorView(), text, Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * The OK button has no listener, so clicking it only dismisses the dialog; a null title leaves
     * the dialog without a title.
     */
    public static AlertDialog createAlert(Context context, String message, String title) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    public static void showAlert(Activity activity, String message) {
        // Activities that are closing are skipped, so no dialog is shown on a window that is going
        // away.
        if (activity != null && !activity.isFinishing()) {
            createAlert(activity, message, null).show();
        }
    }

    /** The device details, one a line, under a toolbar whose share item the listener handles. */
    public static void showFeedbackMenu(Activity activity, Toolbar.OnMenuItemClickListener listener, String... lines) {
        // A fresh Toolbar serves as the custom title; its menu holds only the share item (id
        // menu_share), always shown as an action, and its clicks go to listener.
        Toolbar toolbar = new Toolbar(activity);
        toolbar.setTitle(DeviceUtils.getAppName(activity));
        toolbar.getMenu().add(0, R.id.menu_share, 0, R.string.articlereader_menu_share)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        toolbar.setOnMenuItemClickListener(listener);
        // Each vararg string becomes one line, so ("a", "b") gives "a\nb", and no lines gives an
        // empty message.
        new AlertDialog.Builder(activity)
                .setCustomTitle(toolbar)
                .setMessage(TextUtils.join("\n", lines))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
