/*
 * Cuts tag content longer than 180 characters to its first 180 plus "..." (200 characters become
 * 183) before the parent HTML-escape converter reads it. Writing delegates unchanged.
 */
package app.converter;

import com.tickaroo.tikxml.converter.htmlescape.HtmlEscapeStringConverter;

public class TruncatingHtmlConverter extends HtmlEscapeStringConverter {

    @Override
    public String read(String contentOfTag) throws Exception {
        if (contentOfTag.length() > 180) {
            return super.read(contentOfTag.substring(0, 180).concat("..."));
        }
        return super.read(contentOfTag);
    }

    @Override
    public String write(String date) throws Exception {
        return super.write(date);
    }
}
