package at.apa.pdfwlclient.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

/**
 * Horizontal progress bar from 0 to 1000 that moves to a new value in a short animation.
 */
public class AnimatedProgressBar extends ProgressBar {

    public static final int MAX = 1000;

    private ObjectAnimator animator;

    public AnimatedProgressBar(Context context) {
        this(context, null);
    }

    public AnimatedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setIndeterminate(false);
        setMax(MAX);
    }

    /**
     * Animates from the current value to progress (0..1000).
     */
    public void setAnimatedProgress(int progress) {
        if (animator != null) animator.cancel();
        animator = ObjectAnimator.ofInt(this, "progress", getProgress(), progress);
        animator.setDuration(300);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }
}
