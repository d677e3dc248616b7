/*
 * A developer screen that drives three animated progress bars from one 0–100 value. The value
 * rises either by 5 per button press or automatically through an Rx chain that emits the next
 * value every 50 ms. A shared play/pause listener toggles automatic mode; startAutoAdding and
 * stopAutoAdding flip autoAdding and update the button text, progress visibility and icon.
 * updateProgressBars resets everything to 0 once the value reaches 100. The card also loads a
 * cover thumbnail with Glide when the network is available.
 */
package at.apa.pdfwlclient.util.dev;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import app.databinding.DevAnimatedProgressBinding;
import logging.Logger2;
import app.util.DeviceUtils;

import at.apa.pdfwlclient.ui.BaseActivity;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class AnimatedProgressActivity extends BaseActivity {
	DevAnimatedProgressBinding binding;

	AnimatedVectorDrawableCompat playIcon;
	AnimatedVectorDrawableCompat pauseIcon;

	Disposable progressSubscription;

	/**
	 * Percentage shared by manual and automatic steps; the bars receive it scaled by 10 or 100.
	 */
	int progressValue = 0;
	/**
	 * True while the timer chain runs; it picks both the icon and what a click on the play/pause
	 * views does.
	 */
	boolean autoAdding = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		binding = DevAnimatedProgressBinding.inflate(getLayoutInflater());

		getPersistentComponent().injectAnimatedProgressActivity(this);
		setContentView(binding.getRoot());

		playIcon = AnimatedVectorDrawableCompat.create(this, R.drawable.play_to_pause_animation);
		pauseIcon = AnimatedVectorDrawableCompat.create(this, R.drawable.pause_to_play_animation);
		// autoAdding starts out false, so playIcon is shown first.
		binding.itemIssueInclude.imagePlayPause.setImageDrawable(!autoAdding ? playIcon : pauseIcon);

		// The same listener goes on three views, so tapping any of them toggles automatic mode.
		View.OnClickListener playPauseClickler = v -> {
			if (autoAdding) {
				stopAutoAdding();
			} else {
				startAutoAdding();
			}
		};

		binding.btnAutomate.setOnClickListener(playPauseClickler);
		binding.itemIssueInclude.imagePlayPause.setOnClickListener(playPauseClickler);
		binding.itemIssueInclude.cardView.setOnClickListener(playPauseClickler);
		binding.btn.setOnClickListener(this::onAddStepClick);

		// Offline, the cover image is not requested at all.
		if (DeviceUtils.isNetworkAvailable(binding.itemIssueInclude.imageCover.getContext())) {
			// The override works out to 70*8 by 102*8, that is 560 by 816 pixels, center-cropped.
			Glide.with(binding.itemIssueInclude.imageCover.getContext())
					.load("https://images.example/_ANDROID_TESTING/images/AndroidNormal_THUMBNAIL_280x408.jpg")
					.apply(new RequestOptions()
							.override((int) (70 * (double) 8), (int) (102 * (double) 8))
							.centerCrop()
					).listener(new RequestListener<Drawable>() {
				@Override
				public boolean onLoadFailed(@Nullable final GlideException e, final Object model, final Target<Drawable> target,
											final boolean isFirstResource) {
					Logger2.warn("MultishelfHorizontalAdapter onLoadFailed");

					// Returning false from either callback lets Glide carry on with its normal
					// handling, so on success the image still lands in imageCover.
					return false;
				}

				@Override
				public boolean onResourceReady(final Drawable resource, final Object model, final Target<Drawable> target, final DataSource dataSource,
											   final boolean isFirstResource) {
					Logger2.debug("MultishelfHorizontalAdapter onResourceReady");
					return false;
				}

			}).into(binding.itemIssueInclude.imageCover);
		}
	}

	private void startAutoAdding() {
		autoAdding = true;
		binding.btnAutomate.setText("stop adding automatically");
		updateProgressVisibility();
		updatePlayPauseIcon();

		// range(start, count) resumes from the current value; for example, at 40 the count is 61,
		// which emits 40 through 100. concatMap waits for each step's timer before starting the
		// next, so a run from 0 takes about 101 × 50 ms, roughly 5 s.
		progressSubscription = Observable
				.range(progressValue, 100 - progressValue + 1)
				.concatMap(
						AnimatedProgressActivity::createStepObservable
				)
				.subscribe(this::onProgressTick);
	}

	private static ObservableSource<Integer> createStepObservable(final Integer value) {
		return Observable
				.timer(50L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
				.map(i -> value);
	}

	private void onProgressTick(final Integer progress) throws Exception {
		progressValue = progress;
		Logger2.debug("onAnimationUpdate: progressValue %s", progressValue);
		updateProgressBars();
	}

	private void onAddStepClick(final View view) {
		// While automatic mode is running, the next tick overwrites this manual increase with the
		// next value of the range; from 95 a single step reaches 100 and triggers the reset.
		progressValue += 5;
		updateProgressBars();
	}

	private void updateProgressVisibility() {
		// Hides the main download progress whenever the value is outside 0–99.
		if (progressValue < 0 || progressValue >= 100) {
			binding.itemIssueInclude.downloadProgressMain.setVisibility(View.GONE);
		} else {
			binding.itemIssueInclude.downloadProgressMain.setVisibility(View.VISIBLE);
		}
	}

	private void stopAutoAdding() {
		autoAdding = false;
		binding.btnAutomate.setText("start adding automatically");
		updateProgressVisibility();
		updatePlayPauseIcon();

		// Manual steps can reach 100 before automatic adding was ever started
		if (progressSubscription != null) {
			progressSubscription.dispose();
		}
	}

	private void updateProgressBars() {
		// At 100 or more this stops automatic mode, which also disposes the chain that delivered
		// the tick, and zeroes the value and bars; the three calls below then set the bars to 0
		// again.
		if (progressValue >= 100) {
			stopAutoAdding();
			progressValue = 0;
			binding.progressbar1000.setAnimatedProgress(0);
			binding.progressbar10000.setAnimatedProgress(0);
			binding.itemIssueInclude.progressIssue.setAnimatedProgress(0);
		}

		// For example, a value of 40 gives 400 on progressbar1000 and 4000 on the other two bars.
		binding.progressbar1000.setAnimatedProgress(10 * progressValue);
		binding.progressbar10000.setAnimatedProgress(100 * progressValue);
		binding.itemIssueInclude.progressIssue.setAnimatedProgress(100 * progressValue);
	}

	private void updatePlayPauseIcon() {
		// Swaps in the drawable for the new state and starts its animation; the cast holds because
		// both icons are AnimatedVectorDrawableCompat.
		binding.itemIssueInclude.imagePlayPause.setImageDrawable(autoAdding ? playIcon : pauseIcon);
		((AnimatedVectorDrawableCompat) binding.itemIssueInclude.imagePlayPause.getDrawable()).start();
	}

	@Override
	protected void onDestroy() {
		// Disposing here stops pending timers from updating the bindings after the activity is
		// destroyed.
		if (progressSubscription != null) {
			progressSubscription.dispose();
		}
		super.onDestroy();
	}
}
