package com.hrskrs.instadotlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the InstaDotView page indicator (not served by a registry): draws one plain dot
 * per page, the active one dark and the others light.
 */
public class InstaDotView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int noOfPages;
    private int activePage;

    public InstaDotView(Context context) {
        this(context, null);
    }

    public InstaDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getNoOfPages() {
        return noOfPages;
    }

    public void setNoOfPages(int noOfPages) {
        this.noOfPages = noOfPages;
        activePage = 0;
        requestLayout();
        invalidate();
    }

    public void onPageChange(int page) {
        activePage = page;
        invalidate();
    }

    /** One row of small dots: 12dp high, a dot and a gap (3/4 of the height) for each page. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = Math.round(12 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(noOfPages * height * 3 / 4, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 4f;
        float step = radius * 3;
        float start = (getWidth() - step * (noOfPages - 1)) / 2f;
        for (int i = 0; i < noOfPages; i++) {
            paint.setColor(i == activePage ? Color.DKGRAY : Color.LTGRAY);
            canvas.drawCircle(start + i * step, getHeight() / 2f, radius, paint);
        }
    }
}
