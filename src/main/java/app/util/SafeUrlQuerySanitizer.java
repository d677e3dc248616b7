/*
 * Parses query entries like UrlQuerySanitizer, but skips any parameter lacking an effective value
 * sanitizer; other values are sanitized before addSanitizedEntry stores them.
 */
package app.util;

import android.net.UrlQuerySanitizer;

public class SafeUrlQuerySanitizer extends UrlQuerySanitizer {

    @Override
    protected void parseEntry(String parameter, String value) {
        ValueSanitizer effectiveValueSanitizer = getEffectiveValueSanitizer(parameter);

        if (effectiveValueSanitizer == null) {
            return;
        }

        addSanitizedEntry(parameter, effectiveValueSanitizer.sanitize(value));
    }
}
