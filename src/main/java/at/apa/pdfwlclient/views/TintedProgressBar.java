/*
 * Reads the tint_color attribute once, at construction, and applies it as the spinner's
 * indeterminate tint.
 */
package at.apa.pdfwlclient.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import at.apa.pdfwlclient.vrm_zentralhessen.R;

/**
 * Indeterminate progress spinner tinted with the tint_color attribute.
 */
public class TintedProgressBar extends ProgressBar {

    public TintedProgressBar(Context context) {
        this(context, null);
    }

    public TintedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TintedProgressBar);
        try {
            // Without the attribute the spinner keeps the theme's colour.
            if (a.hasValue(R.styleable.TintedProgressBar_tint_color)) {
                // valueOf makes a list with one colour for every state. The default 0 is never
                // used, because hasValue was checked first.
                setIndeterminateTintList(ColorStateList.valueOf(a.getColor(R.styleable.TintedProgressBar_tint_color, 0)));
            }
        } finally {
            // Recycling in finally returns the TypedArray even when reading it throws.
            a.recycle();
        }
    }
}
