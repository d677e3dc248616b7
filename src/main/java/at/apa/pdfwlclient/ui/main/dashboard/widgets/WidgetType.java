/*
 * Maps integer codes 1 to 7 to widget kinds through a table filled once when the enum class loads.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets;

import java.util.HashMap;
import java.util.Map;

public enum WidgetType {

    LATEST_ISSUES(1),
    WEBVIEW(2),
    ACTION(3),
    OFFLINE_ACTION(4),
    RSSFEED(5),
    PODCAST(6),
    TOP_ARTICLES(7);

    private final int code;

    WidgetType(int code) {
        this.code = code;
    }

    private static Map<Integer, WidgetType> TYPES_BY_CODE = new HashMap<Integer, WidgetType>();

    static {
        for (WidgetType widgetType : values()) {
            TYPES_BY_CODE.put(widgetType.code, widgetType);
        }
    }

    /**
     * Returns null for any unknown code: fromCode(5) is RSSFEED, but fromCode(-1) is null.
     */
    public static WidgetType fromCode(int code) {
        return TYPES_BY_CODE.get(code);
    }
}
