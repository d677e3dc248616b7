/*
 * A developer screen for the image cache. It loads two images through ImageUtil when created and
 * again on refresh, and logs each result through the ImageLoadListener callbacks. Two buttons
 * close the screen, and one of them also clears Glide's disk cache on a separate thread; onDestroy
 * clears Glide's memory cache.
 */
package at.apa.pdfwlclient.util.dev;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.databinding.DevImageCacheBinding;
import logging.Logger2;
import app.util.ImageUtil;

import at.apa.pdfwlclient.ui.BaseActivity;

import com.bumptech.glide.Glide;

public class TestImageCacheActivity extends BaseActivity implements ImageUtil.ImageLoadListener {
	DevImageCacheBinding binding;
	ImageUtil imageLoader;

	@Override
	@SuppressLint("StaticFieldLeak")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		binding = DevImageCacheBinding.inflate(getLayoutInflater());

		getPersistentComponent().injectTestImageCacheActivity(this);
		setContentView(binding.getRoot());

		loadImages();

		binding.btnRefresh.setOnClickListener(this::onReloadClick);
		binding.btnClearmemorycache.setOnClickListener(this::onCloseClick);
		binding.btnCleardiskcache.setOnClickListener(this::onFinishAndClearCacheClick);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Runs on the main thread, where Glide's clearMemory has to be called.
		Glide.get(this).clearMemory();
	}

	private void onFinishAndClearCacheClick(View view) {
		// The activity finishes first, and the cache is cleared afterwards in the background.
		finish();

		// Glide's clearDiskCache must not run on the main thread, hence the new thread, which
		// holds a reference to the activity until it finishes.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the main thread
				Glide.get(TestImageCacheActivity.this).clearDiskCache();
			}
		}).start();
	}

	private void onReloadClick(View view) {
		loadImages();
	}

	private void onCloseClick(View view) {
		finish();
	}

	private void loadImages() {
		imageLoader.loadImage(binding.imageView1, "https://images.example/_ANDROID_TESTING/images/dog.jpeg", false, this);
		// Passes a bare name instead of a full URL and reports to the same listener.
		imageLoader.loadImage(binding.imageView2, "dog02", false, this);
	}

	@Override
	public void onImageLoadFailed(final ImageView imageView) {
		Logger2.warn("onImageLoadFailed imageView: %s", imageView);
	}

	@Override
	public void onImageLoaded(final ImageView imageView) {
		Logger2.debug("onImageLoaded imageView: %s", imageView);
	}
}
