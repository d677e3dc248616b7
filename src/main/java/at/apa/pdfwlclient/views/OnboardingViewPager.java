/*
 * Blocks paging gestures while the allowed direction is none. Both touch handling and interception
 * return false before the ViewPager sees the event, so drags and flings cannot change the page.
 * With all, every event goes to the ViewPager unchanged.
 */
package at.apa.pdfwlclient.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager of the onboarding whose swiping can be switched off, so that a page must be
 * completed before the user moves on.
 */
public class OnboardingViewPager extends ViewPager {

    public enum SwipeDirection {
        all, none
    }

    private SwipeDirection allowedSwipeDirection = SwipeDirection.all;

    public OnboardingViewPager(Context context) {
        super(context);
    }

    public OnboardingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAllowedSwipeDirection(SwipeDirection direction) {
        allowedSwipeDirection = direction;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With none, the && stops before super is called, so the pager gets none of the events.
        return allowedSwipeDirection == SwipeDirection.all && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return allowedSwipeDirection == SwipeDirection.all && super.onInterceptTouchEvent(ev);
    }
}
