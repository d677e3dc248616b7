/*
 * Zooms and pans a slideshow image through one Matrix. Pinch and double tap scale it around the
 * touch point, drags move it only while it is zoomed, and apply re-clamps the position after each
 * change. Zoom is measured against baseScale, the fit-to-view scale recorded by refresh, so 1
 * means fitted and MAX_ZOOM means four times that. Until setupZoom has run, touches only feed tap
 * detection.
 */
package at.apa.pdfwlclient.views.customeviews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

import at.apa.pdfwlclient.ui.slideshow.SlideshowActivity;

/**
 * Image of a slideshow page. After setupZoom it can be zoomed by pinching or double tapping and
 * moved while zoomed; a single tap shows or hides the slideshow controls.
 */
public class SlideshowImageView extends AppCompatImageView {

    private static final float MAX_ZOOM = 4f;

    private final Matrix matrix = new Matrix();
    /**
     * Scratch buffer for Matrix.getValues, shared by refresh and zoom. Its contents are only valid
     * right after a read.
     */
    private final float[] values = new float[9];
    /**
     * Scale of the fitted image. zoom divides by it, so refresh must have set it before zoom
     * ratios mean anything.
     */
    private float baseScale = 1f;
    private boolean zoomEnabled;
    private SlideshowActivity slideShowActivity;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public SlideshowImageView(Context context) {
        this(context, null);
    }

    public SlideshowImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                zoomBy(d.getScaleFactor(), d.getFocusX(), d.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (slideShowActivity != null) slideShowActivity.toggleControls();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!zoomEnabled || getDrawable() == null) return true;
                // The 1.01 threshold absorbs float drift. At zoom 1.005 a double tap zooms to 2x,
                // and above 1.01 it resets to the fitted image.
                if (zoom() > 1.01f) refresh();
                else zoomBy(2f, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Returning false while not zoomed leaves the drag unhandled, so a fitted image is
                // never panned.
                if (zoom() <= 1.01f) return false;
                matrix.postTranslate(-dx, -dy);
                apply();
                return true;
            }
        });
    }

    public void setSlideShowActivity(SlideshowActivity slideShowActivity) {
        this.slideShowActivity = slideShowActivity;
    }

    /**
     * Fits the image into the view and turns zooming on.
     */
    public void setupZoom() {
        zoomEnabled = true;
        setScaleType(ScaleType.MATRIX);
        // Before layout the width is 0 and refresh would return early, so the call is posted to
        // run after layout.
        if (getWidth() == 0) post(this::refresh);
        else refresh();
    }

    /**
     * Back to the fitted, unzoomed image.
     */
    public void refresh() {
        Drawable d = getDrawable();
        if (!zoomEnabled || d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0) return;
        RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.setRectToRect(src, new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        matrix.getValues(values);
        // With a CENTER fit the X and Y scales are equal, so MSCALE_X alone stands for the scale.
        baseScale = values[Matrix.MSCALE_X];
        setImageMatrix(matrix);
    }

    private float zoom() {
        matrix.getValues(values);
        return values[Matrix.MSCALE_X] / baseScale;
    }

    private void zoomBy(float factor, float x, float y) {
        // Example: at zoom 3, a pinch factor of 2 targets 6, which is clamped to 4. Then f = 4/3
        // scales the matrix from 3 to 4 around (x, y).
        float target = Math.max(1f, Math.min(MAX_ZOOM, zoom() * factor));
        float f = target / zoom();
        matrix.postScale(f, f, x, y);
        apply();
    }

    /** Keeps the zoomed image covering the view, or centred where it is smaller. */
    private void apply() {
        Drawable d = getDrawable();
        RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(r);
        // An image narrower than the view is centred. Otherwise a gap on the left (left > 0) or on
        // the right (right < width) is closed by shifting that edge flush with the view. Example:
        // view width 1000, image 800 wide at left 50, so dx = 100 - 50 = 50.
        float dx = r.width() <= getWidth() ? (getWidth() - r.width()) / 2 - r.left
                : (r.left > 0 ? -r.left : (r.right < getWidth() ? getWidth() - r.right : 0));
        float dy = r.height() <= getHeight() ? (getHeight() - r.height()) / 2 - r.top
                : (r.top > 0 ? -r.top : (r.bottom < getHeight() ? getHeight() - r.bottom : 0));
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!zoomEnabled || getDrawable() == null) {
            gestureDetector.onTouchEvent(event);
            return true;
        }
        // Both detectors see every event. The scale detector handles pinches and the gesture
        // detector handles taps and drags.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // While zoomed, the pager must not take the drag for a page change.
        getParent().requestDisallowInterceptTouchEvent(zoom() > 1.01f);
        return true;
    }
}
