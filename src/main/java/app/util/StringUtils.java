package app.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.Normalizer;

/**
 * Null-safe string helpers.
 */
public class StringUtils {

    public static boolean isNullOrEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmpty(CharSequence text) {
        return isNullOrEmpty(text);
    }

    public static boolean isBlank(CharSequence text) {
        return text == null || text.toString().trim().isEmpty();
    }

    public static boolean isNotBlank(CharSequence text) {
        return !isBlank(text);
    }

    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    /** Text from the issue files in composed form (one character per umlaut). */
    public static String normalize(String text) {
        return text == null ? null : Normalizer.normalize(text, Normalizer.Form.NFC);
    }

    /** Without surrounding blanks and with a scheme ("https://" when it has none). */
    public static String normalizeUrl(String url) {
        if (url == null) {
            return null;
        }
        String trimmed = url.trim();
        return trimmed.isEmpty() || trimmed.contains("://") || trimmed.startsWith("file:") ? trimmed : "https://" + trimmed;
    }

    public static String decodeUrl(String url) {
        try {
            return URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return url;
        }
    }

    /** A token without blanks and line breaks around it ("" for null). */
    public static CharSequence sanitize(CharSequence text) {
        return text == null ? "" : text.toString().trim();
    }
}
