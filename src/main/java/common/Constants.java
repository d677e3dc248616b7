package common;

/**
 * App-wide constants: list payloads, refresh intervals and separators.
 */
public final class Constants {

    // Payloads of notifyItemChanged; the adapters compare them as Integers.
    public static final int DOWNLOAD_PROGRESS_CHANGED = 1;
    public static final int BADGE_SHOWN = 2;
    public static final int BADGE_HIDDEN = 3;
    public static final int CHECK_ICON_SHOWN = 4;
    public static final int CHECK_ICON_HIDDEN = 5;
    public static final int ACTIVE_ICON_SHOWN = 6;
    public static final int ACTIVE_ICON_HIDDEN = 7;
    public static final int ISSUE_DELETED = 8;
    public static final int SELECTION_PAYLOAD = 9;
    // Selecting a row in edit mode shows its check icon.
    public static final int SELECTED = CHECK_ICON_SHOWN;
    public static final int UNSELECTED = CHECK_ICON_HIDDEN;
    public static final int DESELECTED = CHECK_ICON_HIDDEN;

    public static final long ONE_DAY_AS_MILLISECONDS = 24L * 60 * 60 * 1000;
    public static final long MONTH_IN_MILLIS = 30 * ONE_DAY_AS_MILLISECONDS;

    // How long loaded content stays current before it is fetched again (ms).
    public static final long REFRESH_INTERVAL = 15L * 60 * 1000;
    public static final long FENLATRO_REFRESH_INTERVAL = REFRESH_INTERVAL;
    public static final long DASHBOARD_RELOAD_INTERVAL = REFRESH_INTERVAL;
    public static final long LIVE_CONTENT_CHECK_INTERVAL = REFRESH_INTERVAL;
    public static final long NEWS_TICKER_REFRESH_INTERVAL = 5L * 60 * 1000;

    // Longest time a page or article counts as read in one view (s).
    public static final int MAX_DURATION_SECONDS = 600;

    // Joins two ids in one statistics value (double page, add-on and its article).
    public static final String ID_SEPARATOR = "_";
    public static final String ADDON_SEPARATOR = ID_SEPARATOR;
}
