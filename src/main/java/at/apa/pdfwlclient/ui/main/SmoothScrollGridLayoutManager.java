/*
 * Lays out items in a grid and, on a smooth scroll request, starts its own linear scroller with a
 * fixed, slower speed.
 */
package at.apa.pdfwlclient.ui.main;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import gc.a_2;

/**
 * Grid layout manager whose smooth scrolling runs slower than the default one.
 */
public class SmoothScrollGridLayoutManager extends GridLayoutManager {

    public SmoothScrollGridLayoutManager(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(final RecyclerView recyclerView, final RecyclerView.State state, final int position) {
        // The superclass scroll starts first, and startSmoothScroll below replaces it, because the
        // layout manager stops a still-running scroller when a different one is started.
        super.smoothScrollToPosition(recyclerView, state, position);

        a_2.d("smoothScrollToPosition() position: " + position);

        final RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(final DisplayMetrics displayMetrics) {
                // Milliseconds per pixel: at 480 dpi this gives 100 / 480 ≈ 0.21 ms, so scrolling
                // 1000 pixels takes about 208 ms.
                return 100f / displayMetrics.densityDpi;
            }

            @Override
            public PointF computeScrollVectorForPosition(final int targetPosition) {
                // Delegates to the grid manager so the scroller knows which direction leads to the
                // target item.
                return SmoothScrollGridLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }
        };

        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
