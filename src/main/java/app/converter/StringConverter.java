/*
 * Passes XML text through StringUtils.normalize when reading, and writes strings back unchanged.
 */
package app.converter;

import com.tickaroo.tikxml.TypeConverter;

import app.util.StringUtils;

public class StringConverter implements TypeConverter<String> {
    @Override
    public String read(String value) {
        return StringUtils.normalize(value);
    }

    @Override
    public String write(String value) {
        return value;
    }
}
