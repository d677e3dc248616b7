package com.tickaroo.tikxml.converter.htmlescape;

import android.text.Html;

import com.tickaroo.tikxml.TypeConverter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for TikXml's converter-htmlescape (not served by the registry): read turns numeric
 * character references and the basic named entities back into text, write escapes the text
 * through android.text.Html.
 */
public class HtmlEscapeStringConverter implements TypeConverter<String> {
    /**
     * Only these six named entities are decoded. TikXml's own converter unescapes the full HTML
     * entity set, so names such as &eacute; stay as written here.
     */
    private static final Pattern ENTITY = Pattern.compile("&(#[0-9]+|#[xX][0-9a-fA-F]+|amp|lt|gt|quot|apos|nbsp);");

    @Override
    public String read(String value) throws Exception {
        if (value == null) return null;
        Matcher m = ENTITY.matcher(value);
        StringBuilder out = new StringBuilder();
        while (m.find()) {
            String name = m.group(1);
            String text;
            switch (name) {
                case "amp": text = "&"; break;
                case "lt": text = "<"; break;
                case "gt": text = ">"; break;
                case "quot": text = "\""; break;
                case "apos": text = "'"; break;
                case "nbsp": text = "\u00a0"; break;
                default:
                    boolean hex = name.charAt(1) == 'x' || name.charAt(1) == 'X';
                    text = new String(Character.toChars(Integer.parseInt(name.substring(hex ? 2 : 1), hex ? 16 : 10)));
            }
            m.appendReplacement(out, Matcher.quoteReplacement(text));
        }
        m.appendTail(out);
        return out.toString();
    }

    @Override
    public String write(String value) throws Exception {
        return value == null ? null : Html.escapeHtml(value);
    }
}
