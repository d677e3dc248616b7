/*
 * Returns value, or defaultValue (which may itself be null) when value is null.
 */
package app.util;

public class ObjectUtils {

    public static <T> T defaultIfNull(T value, T defaultValue) {
        return value != null ? value : defaultValue;
    }
}
