package app.util;

import java.text.Normalizer;

/**
 * Text helpers for statistics keys and labels.
 */
public class TextHelper {

    public static boolean isEmpty(CharSequence text) {
        return StringUtils.isEmpty(text);
    }

    public static String normalizeUrl(String url) {
        return StringUtils.normalizeUrl(url);
    }

    /** Letters without their accents: "Südtirol" gives "Sudtirol". */
    public static String normalize(String text) {
        return text == null ? "" : Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
    }

    public static String truncate(String text, int maxLength) {
        return text == null || text.length() <= maxLength ? text : text.substring(0, maxLength);
    }
}
