package at.apa.pdfwlclient.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that only takes over a touch gesture that runs along its own scroll direction,
 * so a horizontal list inside a vertical one leaves vertical swipes to the parent and the
 * other way round.
 */
public class OrientationAwareRecyclerView extends RecyclerView {

    private float startX;
    private float startY;

    public OrientationAwareRecyclerView(Context context) {
        super(context);
    }

    public OrientationAwareRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        LayoutManager lm = getLayoutManager();
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startX = e.getX();
            startY = e.getY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && lm != null) {
            float dx = Math.abs(e.getX() - startX);
            float dy = Math.abs(e.getY() - startY);
            // A gesture across the list's direction is not taken from the parent.
            if (lm.canScrollHorizontally() && !lm.canScrollVertically() && dy > dx) return false;
            if (lm.canScrollVertically() && !lm.canScrollHorizontally() && dx > dy) return false;
        }
        return super.onInterceptTouchEvent(e);
    }
}
