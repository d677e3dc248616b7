/*
 * Subclasses SwipeRefreshLayout without changes: both constructors pass straight to the parent, so
 * gestures and the spinner behave exactly as in the library class.
 */
package at.apa.pdfwlclient.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh container of the app's lists.
 */
public class ApaSwipeToRefresh extends SwipeRefreshLayout {

    public ApaSwipeToRefresh(Context context) {
        super(context);
    }

    public ApaSwipeToRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
