/*
 * Sets each grid item's offsets so that columns get equal gaps. getItemOffsets takes the item's
 * column and span from the GridLayoutManager params when present, and otherwise from position
 * modulo spanCount. It then splits the spacing across the columns so that every inner gap equals
 * spacing.
 */
package decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even spacing between the cells of a grid, and around it when includeEdge is set. With
 * highlightFirstRow the first item spans two columns, so the first row holds one item less.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int spacing;
    private final boolean includeEdge;
    private final boolean highlightFirstRow;

    public SpacingItemDecoration(int spanCount, int spacing, boolean includeEdge, boolean highlightFirstRow) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
        this.highlightFirstRow = highlightFirstRow;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Removed items have no adapter position, and a span count of zero would divide by zero
        // below.
        if (position == RecyclerView.NO_POSITION || spanCount <= 0) return;
        int column = position % spanCount;
        int span = 1;
        if (view.getLayoutParams() instanceof GridLayoutManager.LayoutParams) {
            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            if (params.getSpanIndex() >= 0) column = params.getSpanIndex();
            span = Math.max(1, params.getSpanSize());
        }
        // With spanCount 3 and highlightFirstRow, only positions 0 and 1 form the first row.
        int firstRowCount = highlightFirstRow ? spanCount - 1 : spanCount;
        boolean firstRow = position < firstRowCount;
        int lastColumn = column + span - 1;

        if (includeEdge) {
            // With spanCount 3 and spacing 12, columns 0, 1 and 2 get left 12, 8, 4 and right 4,
            // 8, 12, so every gap is 12.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (lastColumn + 1) * spacing / spanCount;
            if (firstRow) outRect.top = spacing;
            outRect.bottom = spacing;
        } else {
            // Same example without edges: left 0, 4, 8 and right 8, 4, 0, so the outer edges stay
            // flush.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (lastColumn + 1) * spacing / spanCount;
            if (!firstRow) outRect.top = spacing;
        }
    }
}
