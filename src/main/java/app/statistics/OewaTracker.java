/*
 * Reports each presented article or PDF page to f_2 for SessionType.OEWA, but only when a
 * non-empty trackingId was given. The constructor passes the context and id to f_2 once. Each
 * handler builds a slash-joined path from the fixed category plus issue fields, cleans it with
 * toOewaKey and hands it to logOewaEvent. logOewaEvent creates a g_2 of kind Appeared, then calls
 * G and J.
 */
package app.statistics;

import android.content.Context;
import android.text.TextUtils;

import de.infonline.lib.f_2;
import de.infonline.lib.g_2;

import app.audience.PrivacyMode;
import app.audience.SessionType;
import logging.Logger2;
import app.util.LogUtils;
import app.util.TextHelper;

public class OewaTracker extends EventDispatcher {

    private final String category = "RedCont/Nachrichten/Sonstiges";

    private String trackingId;

    public OewaTracker(Context context, String trackingId) {
        super(trackingId);
        this.filter = TrackerType.OEWA;
        this.trackingId = trackingId;

        if (!TextUtils.isEmpty(this.trackingId))
            f_2.w(SessionType.OEWA).A(context, this.trackingId, false, PrivacyMode.LIN);
    }

    private void logOewaEvent(String s) {
        if (!TextUtils.isEmpty(trackingId)) {
            Logger2.tag(LogUtils.callerTag()).debug("STATISTIC -> log(IOL)OEWAEvent " + s + ", by worker: " + name);
            g_2 oewaEvent = new g_2(g_2.a_2.Appeared, s, "");

            f_2.w(SessionType.OEWA).G(oewaEvent);
            f_2.w(SessionType.OEWA).J();
        }
    }


    private String toOewaKey(String pKey) {
        // Erlaubt sind nur:
        //  - Alphanummerische Werte in den Kombinationen a-z, A-Z und 0-9
        //  - , . - und /

        String oewaKey = TextHelper.normalize(pKey);
        oewaKey = oewaKey.replaceAll(" ", "_");
        oewaKey = oewaKey.replaceAll("\\(", "_");
        oewaKey = oewaKey.replaceAll("ß", "ss");
        // Inside the brackets ",-/" is a character range covering comma, hyphen, period and slash.
        // Closing parentheses are dropped, so text that normalize leaves as is, such as "a (b)",
        // becomes "a__b".
        oewaKey = oewaKey.replaceAll("[^0-9a-zA-Z_,-/]", "");

        return oewaKey;
    }

    @Override
    public void handlePresentArticle(StatisticLogEvent e) {
        logOewaEvent(toOewaKey(category + "/" + e.getIssueDate() + "/" + e.getIssueId() + "/" + e.getNewsTitle()));
    }

    @Override
    public void handlePDFPagePresent(StatisticLogEvent e) {
        logOewaEvent(toOewaKey(category + "/" + e.getIssueDate() + "/" + e.getIssueId() + "/" + e.getPageNumber()));
    }

}
