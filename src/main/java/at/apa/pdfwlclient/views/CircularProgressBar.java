/*
 * Keeps one clamped progress value, set at once or through a ValueAnimator that rewrites it on
 * each frame, and onDraw turns that value into a sweep angle over a background circle. Both
 * setters cancel a running animation first, so only one source changes the value at a time.
 */
package at.apa.pdfwlclient.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import at.apa.pdfwlclient.vrm_zentralhessen.R;

/**
 * Ring that fills clockwise from the top with the progress, 0 to 10000, over a background ring.
 * Colours and ring width come from the cpb_* attributes.
 */
public class CircularProgressBar extends View {

    public static final int MAX = 10000;

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;
    private ValueAnimator animator;

    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircularProgressBar);
        try {
            // The default ring width is 4dp in pixels, for example 8px at density 2, and both
            // paints share it.
            float stroke = a.getDimension(R.styleable.CircularProgressBar_cpb_strokeWidth,
                    4 * getResources().getDisplayMetrics().density);
            backgroundPaint.setColor(a.getColor(R.styleable.CircularProgressBar_cpb_backgroundColor, Color.LTGRAY));
            progressPaint.setColor(a.getColor(R.styleable.CircularProgressBar_cpb_progressColor, Color.DKGRAY));
            for (Paint p : new Paint[]{backgroundPaint, progressPaint}) {
                p.setStyle(Paint.Style.STROKE);
                p.setStrokeWidth(stroke);
            }
        } finally {
            // Recycling in finally returns the TypedArray even when reading an attribute throws.
            a.recycle();
        }
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Shows progress (0..10000) at once, ending a running animation.
     */
    public void setProgress(int progress) {
        if (animator != null) animator.cancel();
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    /**
     * Moves from the shown value to progress (0..10000) in a short animation.
     */
    public void setAnimatedProgress(int progress) {
        if (animator != null) animator.cancel();
        // Starts from the value now shown, which may be partway through a cancelled animation, so
        // a new target continues without a jump; the target is clamped the same way as in
        // setProgress.
        animator = ValueAnimator.ofInt(this.progress, Math.max(0, Math.min(MAX, progress)));
        animator.setDuration(300);
        animator.addUpdateListener(va -> {
            this.progress = (int) va.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by half the stroke keeps the ring inside the padding, because a stroke is
        // drawn centred on the oval's edge.
        float inset = progressPaint.getStrokeWidth() / 2;
        oval.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        canvas.drawOval(oval, backgroundPaint);
        // The sweep is proportional and computed in float: progress 2500 gives 360 * 2500 / 10000
        // = 90 degrees, drawn clockwise from -90, the top.
        canvas.drawArc(oval, -90, 360f * progress / MAX, false, progressPaint);
    }
}
