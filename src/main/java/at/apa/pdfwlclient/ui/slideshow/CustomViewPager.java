/*
 * Swipes between pages like a normal view pager, but paging can be switched off: while
 * pagingEnabled is false the pager ignores all touch input.
 */
package at.apa.pdfwlclient.ui.slideshow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {

    private boolean pagingEnabled = true;

    public CustomViewPager(Context context, AttributeSet attrs)  {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Checking the flag first means the parent pager logic does not run at all while paging is
        // disabled, so it never intercepts or handles the gesture.
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onTouchEvent(event);
    }


    /**
     * Takes effect from the next touch event; it starts as true.
     */
    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }
}
