/*
 * Static helpers that callers use without an instance; the only shared state is one Random behind
 * the generated ids. Many public methods are aliases that return another helper's result
 * unchanged, such as isNullOrEmpty, formatSize and shouldLoadImages. Helpers that look up a system
 * service with getSystemService return "" or false when the service is missing. The podcast and
 * TTS checks go through isServiceRunning. sendMail and openFile catch a missing target app and
 * only log it with Timber.
 */
package app.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.usage.UsageStatsManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.webkit.WebSettings;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

import timber.log.Timber;

/**
 * Static helpers about the device, the app package, collections and formatting.
 */
public class DeviceUtils {

    /**
     * Shared by generateRandomId and so by createNotificationId; two calls can return the same
     * number.
     */
    private static final Random random = new Random();

    /**
     * Null and an empty collection both count as empty.
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNullOrEmpty(Collection<?> collection) {
        return isEmpty(collection);
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static String replace(String text, String target, String replacement) {
        // Null stays null, and String.replace swaps every literal occurrence without a regular
        // expression.
        return text == null ? null : text.replace(target, replacement);
    }

    /** Server messages may carry HTML: this gives their plain text. */
    public static String formatText(String text) {
        // trim removes the line breaks that block tags such as <p> leave at the ends of the
        // converted text.
        return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY).toString().trim();
    }

    public static String formatErrorCode(String errorCode) {
        return errorCode == null ? "" : errorCode.trim();
    }

    /** Bytes as "1.5 MB" (si: steps of 1000) or "1.5 MiB" (steps of 1024). */
    public static String formatBytes(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        // Below one unit the count is printed as it is, such as 999 B with si, and negative sizes
        // land here too.
        if (bytes < unit) {
            return bytes + " B";
        }
        // exp counts whole unit steps and picks the prefix: 1536 bytes without si gives
        // log(1536)/log(1024) ≈ 1.06, so exp is 1 and the prefix is "Ki".
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String prefix = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        // Locale.GERMANY prints a decimal comma, so those 1536 bytes come out as "1,5 KiB", and
        // 1500 with si as "1,5 kB".
        return String.format(Locale.GERMANY, "%.1f %sB", bytes / Math.pow(unit, exp), prefix);
    }

    public static String formatFileSize(long bytes, boolean si) {
        return formatBytes(bytes, si);
    }

    public static String formatSize(long bytes, boolean si) {
        return formatBytes(bytes, si);
    }

    public static int generateRandomId() {
        // Ranges from 0 to Integer.MAX_VALUE - 1, so the id is never negative.
        return random.nextInt(Integer.MAX_VALUE);
    }

    public static int createNotificationId() {
        return generateRandomId();
    }

    public static String generateUuid() {
        return UUID.randomUUID().toString();
    }

    public static String createUuid() {
        return generateUuid();
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A blank PackageInfo when the package is not found, so getVersionName then gives null
            // and getVersionCode gives 0.
            return new PackageInfo();
        }
    }

    public static String getVersionName(Context context) {
        return packageInfo(context).versionName;
    }

    public static String getStoreVersion(Context context) {
        return getVersionName(context);
    }

    public static long getVersionCode(Context context) {
        return packageInfo(context).getLongVersionCode();
    }

    /** The build carries no revision, so this is empty. */
    public static String getGitRevision() {
        return "";
    }

    /** The standby bucket the system put the app in (API 28+), e.g. 10 = active. */
    public static String getAppStandbyBucket(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return "";
        }
        UsageStatsManager manager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        return manager == null ? "" : String.valueOf(manager.getAppStandbyBucket());
    }

    /** A string resource given by name, e.g. a widget url; null when there is none. */
    public static String getUrl(Context context, String name) {
        // getIdentifier returns 0 when this package has no string resource of that name.
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }

    public static boolean isTablet(Context context) {
        // Keeps only the screen size bits of screenLayout; large and xlarge count as tablet, small
        // and normal do not.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = manager == null ? null : manager.getNetworkCapabilities(manager.getActiveNetwork());
        // Checks that the active network offers internet, not that a connection over it has been
        // validated.
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    private static boolean isServiceRunning(Context context, String service) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (service.equals(info.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isAudioServiceRunning(Context context) {
        // The class name is matched as a string, so renaming or moving the service needs the same
        // change here.
        return isServiceRunning(context, "at.apa.pdfwlclient.audio.podcast.PlaybackService");
    }

    public static boolean isTtsServiceRunning(Context context) {
        return isServiceRunning(context, "at.apa.pdfwlclient.audio.tts.TTSAudioService");
    }

    /** The podcast player shows while its service runs. */
    public static boolean isPodcastPlayerVisible(Context context) {
        return isAudioServiceRunning(context);
    }

    public static boolean isTtsPlayerVisible(Context context) {
        return isTtsServiceRunning(context);
    }

    /** False for an activity that is finishing or destroyed (Glide refuses to load there). */
    public static boolean isContextValid(Context context) {
        // Unwraps wrappers such as a themed context until an activity is reached; a wrapper whose
        // base is itself ends the loop so it cannot run forever.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            Context base = ((ContextWrapper) context).getBaseContext();
            if (base == context) {
                break;
            }
            context = base;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        // A non-activity context such as the application counts as valid; only null gives false
        // here.
        return context != null;
    }

    public static boolean isValidContextForGlide(Context context) {
        return isContextValid(context);
    }

    public static boolean shouldLoadImages(Context context) {
        return isContextValid(context);
    }

    public static List<View> findViewsByTag(ViewGroup root, String tag) {
        List<View> views = new ArrayList<>();
        // Depth-first: a matching parent is added before its matching children, and the root
        // itself is never checked.
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            // Tags are compared with equals, so only a String tag equal to the given one matches.
            if (tag.equals(child.getTag())) {
                views.add(child);
            }
            if (child instanceof ViewGroup) {
                views.addAll(findViewsByTag((ViewGroup) child, tag));
            }
        }
        return views;
    }

    public static void performHapticFeedback(View view) {
        view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
    }

    public static void applyWebSettings(WebSettings settings) {
        // Pages run scripts and use DOM storage, and overview mode with the wide viewport scales a
        // page to the view's width.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
    }

    public static void configureWebSettings(WebSettings settings) {
        applyWebSettings(settings);
    }

    public static void sendMail(Context context, String to, String subject, String text) {
        // ACTION_SENDTO with a bare mailto: uri limits the choice to mail apps, and the recipient
        // goes into EXTRA_EMAIL as an array.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // Lets the mail app start from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Timber.e(e, "no mail app");
        }
    }

    /** Opens a file with the app that shows its type (asNewTask: from a non-activity context). */
    public static void openFile(Context context, String path, boolean asNewTask) {
        File file = new File(path);
        // The authority must match the FileProvider the app declares, and the file must lie under
        // one of its configured paths, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        // An unknown or missing extension gives a null type, and the intent then carries only the
        // uri.
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        // The grant lets the receiving app read the content uri.
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, type).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (asNewTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Timber.e(e, "no app for %s", path);
        }
    }
}
