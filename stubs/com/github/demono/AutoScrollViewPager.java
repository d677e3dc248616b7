package com.github.demono;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Stand-in for AutoScrollViewPager (not served by a registry): a ViewPager that moves to the next
 * page every slide interval once started, back to the first page when cycling, and stops on touch
 * if asked to.
 */
public class AutoScrollViewPager extends ViewPager {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable slide = this::slideToNext;
    private int slideInterval = 5000;
    private boolean stopWhenTouch;
    private boolean cycle;
    private boolean running;

    public AutoScrollViewPager(Context context) {
        this(context, null);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlideInterval(int slideInterval) {
        this.slideInterval = slideInterval;
    }

    public void setStopWhenTouch(boolean stopWhenTouch) {
        this.stopWhenTouch = stopWhenTouch;
    }

    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    public void startAutoScroll() {
        stopAutoScroll();
        running = true;
        handler.postDelayed(slide, slideInterval);
    }

    private void stopAutoScroll() {
        running = false;
        handler.removeCallbacks(slide);
    }

    private void slideToNext() {
        PagerAdapter adapter = getAdapter();
        if (!running || adapter == null || adapter.getCount() == 0) return;
        int next = getCurrentItem() + 1;
        if (next >= adapter.getCount()) {
            if (!cycle) {
                running = false;
                return;
            }
            next = 0;
        }
        setCurrentItem(next, true);
        handler.postDelayed(slide, slideInterval);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (stopWhenTouch && ev.getActionMasked() == MotionEvent.ACTION_DOWN) stopAutoScroll();
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoScroll();
        super.onDetachedFromWindow();
    }
}
