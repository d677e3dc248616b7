package app.quadavan;

import androidx.annotation.DrawableRes;

/**
 * One page of a guidance pager: title, text and icon (0 for none).
 */
public class QuadaVanItem {

    private final String title;
    private final String text;
    @DrawableRes
    private final int iconResId;

    public QuadaVanItem(String title, String text, @DrawableRes int iconResId) {
        this.title = title;
        this.text = text;
        this.iconResId = iconResId;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    @DrawableRes
    public int getIconResId() {
        return iconResId;
    }
}
