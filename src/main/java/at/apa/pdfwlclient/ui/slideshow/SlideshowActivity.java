/*
 * Shows an add-on's slideshow images full screen in a view pager, with a page counter and a
 * caption panel sized to fit the longest title. onCreate injects dependencies, reads the add-on
 * id, issue id and start position from the intent and asks the presenter to load the slideshow.
 * showSlideshow then builds the inner adapter, adds the page listener and jumps to the start page.
 * In endless mode the adapter reports Integer.MAX_VALUE pages, and each position is mapped back to
 * an image with position % size. Tapping a page or calling toggleControls slides the counter and
 * caption in or out, both sharing controlsVisible.
 */
package at.apa.pdfwlclient.ui.slideshow;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import at.apa.pdfwlclient.data.model.SlideshowImage;
import at.apa.pdfwlclient.data.model.issue.AddOn;
import at.apa.pdfwlclient.ui.BaseActivity;
import at.apa.pdfwlclient.views.customeviews.SlideshowImageView;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

import app.config.AppConfig;
import app.config.AppPreferences;
import app.databinding.ActivitySlideshowBinding;
import logging.Logger2;
import ui.slideshow.SlideshowPresenter;
import ui.slideshow.SlideshowView;
import app.util.FileUtil;
import app.util.ViewHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import javax.inject.Inject;

public class SlideshowActivity extends BaseActivity implements SlideshowView {

  @Inject
  SlideshowPresenter presenter;

  @Inject
  AppConfig carouselConfig;

  @Inject
  AppPreferences navigator;

  @Inject
  ViewHelper converter;

  @Inject
  FileUtil fileStorage;

  ActivitySlideshowBinding binding;


  /** the adapter which provides the images to the view pager */
  private SlideshowImageAdapter adapter;

  /**
   * Taken from the launching intent and passed unchanged to presenter.loadSlideshow, together with
   * issueId.
   */
  private String addOnId;

  private String issueId;

  /**
   * Index of the first image to show: 0 when the intent carries none, and raised by a whole
   * multiple of the image count in endless mode.
   */
  private int startPosition;

  /** the instantiated image views, by image position */
  private HashMap<Integer, SlideshowImageView> loadedViews;

  /** true, if the controls are visible */
  private boolean controlsVisible;

  /** the slideshow images */
  private ArrayList<SlideshowImage> images;

  /**
   * Returns the caption height that fits every title: each title is measured at 18sp within the
   * display width less padding, and the largest result plus padding wins. It reads images, so it
   * must not run before showSlideshow has set them; with no images it returns 0.
   */
  private int measureMaxTextHeight() {
    // The same 18dp padding, doubled for both sides, is taken off the width and added to each
    // height. If dpToPx returns 54, padding is 108, and a 1080-pixel display leaves 972 pixels for
    // text.
    int padding = converter.dpToPx(18) * 2;
    int fontHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
        getResources().getDisplayMetrics());


    Display display = getWindowManager().getDefaultDisplay();
    Point size = new Point();
    display.getSize(size);
    int width = size.x;
    width -= padding;
    int maxTextHeight = 0;
    for (SlideshowImage image : images) {
      int neededHeight = measureTextHeight(this, image.getTitle(), fontHeight, width);
      neededHeight += padding;
      if (neededHeight > maxTextHeight) {
        maxTextHeight = neededHeight;
      }
    }

    return maxTextHeight;
  }

  /**
   * Builds a throwaway TextView and measures it off screen, so the result is the wrapped text
   * height for the given size and width.
   */
  public static int measureTextHeight(Context context, String text, int textSizePx, int widthPx) {
    TextView textView = new TextView(context);
    textView.setText(text);
    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);

    // AT_MOST makes long text wrap at widthPx, while UNSPECIFIED lets the height grow to fit every
    // wrapped line.
    int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(widthPx, View.MeasureSpec.AT_MOST);
    int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    textView.measure(widthMeasureSpec, heightMeasureSpec);

    return textView.getMeasuredHeight();
  }

  /**
   * Setup the layout parameter of the view "slideshowTextLayout". This view holds the on the slideshow images
   * displayed infos.
   */
  private void updateSlideshowHeight() {
    // 1. measure longest text
    int textHeight = measureMaxTextHeight();

    // 2. change layout params
    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)binding.slideshowTextLayout.getLayoutParams();
    // Fixes the caption panel to the tallest title, so the panel keeps one size while paging
    // between short and long captions.
    params.height = textHeight;
    binding.slideshowTextLayout.setLayoutParams(params);
  }

  @Override
  public void showSlideshow(AddOn addOn) {

    // Starts a fresh map for each slideshow, so refresh calls only reach views from the current
    // adapter.
    loadedViews = new HashMap<>();

    adapter = new SlideshowImageAdapter(this);
    binding.slideshowViewPager.setAdapter(adapter);

    binding.slideshowViewPager.setOnTouchListener(null);

    binding.slideshowViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int pos) {
        // Without endless mode the neighbours can be -1 or images.size(); no view is stored under
        // those keys, so the null checks below skip them.
        int realPosition = pos;
        int previousIndex = realPosition - 1;
        int nextIndex = realPosition + 1;

        // Example with 5 images: pos 1073741825 gives realPosition 0, previousIndex wraps from -1
        // to 4 and nextIndex is 1.
        if (carouselConfig.isAddonSlideshowEndless(images.size())) {
          realPosition = (pos) % images.size();
          previousIndex = realPosition - 1;
          nextIndex = realPosition + 1;

          if (previousIndex < 0) {
            previousIndex = images.size() - 1;
          }
          if (nextIndex >= images.size()) {
            nextIndex = 0;
          }
        }

        Logger2.debug("OnPageSelected: pos=" + pos + " , position=" + realPosition + " , previousIndex=" + previousIndex + " , nextIndex=" + nextIndex);

        binding.slideshowPageNumber.setText((realPosition+1) + "/"+ images.size());
        binding.slideshowTextView.setText(images.get(realPosition).getTitle());

        // Both neighbours are refreshed so the pages the user can swipe to next are updated; pages
        // never instantiated have no entry and are skipped.
        if (loadedViews.get(previousIndex) != null) {
          loadedViews.get(previousIndex).refresh();
        }
        if (loadedViews.get(nextIndex) != null) {
          loadedViews.get(nextIndex).refresh();
        }
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }
    });

    binding.btnClose.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        SlideshowActivity.this.finish();
      }
    });

    images = addOn.getSlideshowImages();

    adapter.setData(addOn, images);
    // Makes the pager read getCount again now that setData has set imageCount.
    adapter.notifyDataSetChanged();

    // offset the start position for the endless slideshow
    if (carouselConfig.isAddonSlideshowEndless(images.size())) {
      // The offset is a whole multiple of images.size(), so position % size still gives the
      // requested image. Example: 5 images gives 2147483647 / 5 = 429496729, / 2 = 214748364, so
      // start 3 becomes 1073741823, and 1073741823 % 5 = 3.
      startPosition += images.size() * ((Integer.MAX_VALUE / images.size()) / 2);
    }

    binding.slideshowViewPager.setCurrentItem(startPosition);
    // If the pager stays on item 0, setCurrentItem does not change the item and onPageSelected is
    // not called, so the counter and caption are filled in here instead.
    if (startPosition == 0) {
      if (images.size() > 0) {
        binding.slideshowPageNumber.setText("1/" + images.size());
        binding.slideshowTextView.setText(images.get(0).getTitle());
      } else {
        Logger2.error("There are no images to display in the slideshow");
      }
    }

    // Runs after images is assigned, because the measurement iterates over it.
    updateSlideshowHeight();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);

    // A rotation changes the display width and so the line wrapping of the titles, so the caption
    // height is measured again.
    updateSlideshowHeight();
  }

  /**
   * Creates one page per image: it maps virtual positions to image indexes, loads each bitmap from
   * the issue directory and records each image view in loadedViews.
   */
  public class SlideshowImageAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<SlideshowImage> images;
    private AddOn addOn;
    /**
     * Stays 0 until setData, so before data arrives getCount reports no pages unless the endless
     * setting says otherwise.
     */
    private int imageCount;

    public SlideshowImageAdapter(Context context) {
      this.context = context;
      this.imageCount = 0;
    }

    public void setData(AddOn addOn, ArrayList<SlideshowImage> images) {
      this.addOn = addOn;
      this.images = images;
      this.imageCount = images.size();
    }

    @Override
    public void destroyItem(ViewGroup view, int position, Object object) {
      // In endless mode the position passed on is reduced to the image index; the pager's own
      // destroyItem below removes the view itself.
      super.destroyItem(view, carouselConfig.isAddonSlideshowEndless(this.imageCount) ? position % imageCount : position,
          object);
    }

    @Override
    public int getCount() {
      // Endless mode is decided by the config for the current image count; reporting
      // Integer.MAX_VALUE lets the user keep swiping in both directions from the offset start
      // page.
      if (carouselConfig.isAddonSlideshowEndless(this.imageCount)) {
        return Integer.MAX_VALUE;
      }

      return this.imageCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
      // instantiateItem returns the page view itself as its key, so identity comparison is enough.
      return view == ((View) object);
    }

    @Override
    public Object instantiateItem(View parent, int position) {

      // Example with 5 images: virtual position 1073741824 gives 1073741824 % 5 = 4, the fifth
      // image.
      int realPosition = position;
      if (carouselConfig.isAddonSlideshowEndless(this.imageCount)) {
        realPosition = position % imageCount;
      }

      Logger2.debug("virtualPosition:" + realPosition + " , position: " + position);


      LayoutInflater inflater = (LayoutInflater) context
          .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

      View view = inflater.inflate(R.layout.item_slideshowimage, null);
      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

          Logger2.debug("onclick: visible: " + controlsVisible);

          // Shares controlsVisible with toggleControls, so a tap here and a call there flip the
          // same state. Visibility changes right after each animation starts.
          if (controlsVisible) {
            // move out controls
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.moveouttotopscreen);
            binding.slideshowPageIndicatorLayout.startAnimation(animation);

            animation = AnimationUtils.loadAnimation(context, R.anim.moveouttobottomscreen);
            binding.slideshowTextLayout.startAnimation(animation);
            binding.slideshowPageIndicatorLayout.setVisibility(View.GONE);
            binding.slideshowTextLayout.setVisibility(View.GONE);
            controlsVisible = false;
          } else {
            // show controls again
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.movedownfromtopscreen);
            binding.slideshowPageIndicatorLayout.startAnimation(animation);

            animation = AnimationUtils.loadAnimation(context, R.anim.moveupfrombottomscreen);
            binding.slideshowTextLayout.startAnimation(animation);

            binding.slideshowPageIndicatorLayout.setVisibility(View.VISIBLE);
            binding.slideshowTextLayout.setVisibility(View.VISIBLE);

            controlsVisible = true;
          }

        }
      });

      SlideshowImageView imageView = view.findViewById(R.id.slideshow_image);

      // fill ImageView
      String addOnPath =
          fileStorage.getIssueDirectory(addOn.getOwningIssueId()) + File.separator + addOn.getDirectory() + File.separator + images.get(realPosition)
              .getPictureUrl();
      // The image file sits under the owning issue's directory, in the add-on's folder, under the
      // picture URL as the file name.
      File addOnFile = new File(addOnPath);
      Logger2.debug("Addon-File: " + addOnFile.getAbsolutePath());
      // A missing file leaves the image view empty and without zoom set up; the page is still
      // added.
      if (addOnFile.exists()) {
        Bitmap bitmap = BitmapFactory.decodeFile(addOnFile.getAbsolutePath());
        imageView.setImageBitmap(bitmap);
        imageView.setupZoom();
      }

      // After this the view is stored in loadedViews under its real image index, so a later
      // instance of the same image replaces the entry, and the page is attached to the pager.
      imageView.setSlideShowActivity(SlideshowActivity.this);

      // view is added to ViewPager
      loadedViews.put(realPosition, imageView);
      ((ViewPager) parent).addView(view);

      return view;
    }

    /**
     * Called with virtual positions from the pager; it only detaches the page view and leaves
     * loadedViews unchanged.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
      ((ViewPager) container).removeView((View) object);
    }
  }

  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    Logger2.debug("onCreate");

    // The binding is inflated before injection and setContentView, and attachView runs only after
    // the presenter has been injected.
    binding = ActivitySlideshowBinding.inflate(getLayoutInflater());

    getPersistentComponent().inject(this);

    setContentView(binding.getRoot());

    presenter.attachView(this);

    if (getSupportActionBar() != null) {
      getSupportActionBar().hide();
    }

    // make activity fullscreen
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);

    controlsVisible = true;

    // get bundle parameters
    this.addOnId = getIntent().getStringExtra("BUNLDE_ADDONID");
    this.issueId = getIntent().getStringExtra("BUNDLE_ISSUE_ID");
    // -1 marks a missing extra and is turned into the first image.
    this.startPosition = getIntent().getIntExtra("BUNLDE_SLIDESHOWNUMBER", -1);
    if (this.startPosition == -1){
      this.startPosition = 0;
    }

    // Comes last, so the ids and startPosition are already set when showSlideshow reads
    // startPosition.
    presenter.loadSlideshow(this.addOnId, this.issueId);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    // Detaches the presenter view once the activity is destroyed.
    presenter.detachView();
  }


  /**
   * Toggles visibility of the slideshow controls
   */
  public void toggleControls() {
    Logger2.debug("onclick: visible: " + this.controlsVisible);

    // Hiding slides the page indicator out to the top and the caption out to the bottom; showing
    // reverses both.
    if (this.controlsVisible) {
      Animation animation = AnimationUtils.loadAnimation(this, R.anim.moveouttotopscreen);
      binding.slideshowPageIndicatorLayout.startAnimation(animation);

      animation = AnimationUtils.loadAnimation(this, R.anim.moveouttobottomscreen);
      binding.slideshowTextLayout.startAnimation(animation);
      binding.slideshowPageIndicatorLayout.setVisibility(View.GONE);
      binding.slideshowTextLayout.setVisibility(View.GONE);
      this.controlsVisible = false;
    } else {
      // show controls again
      Animation animation = AnimationUtils.loadAnimation(this, R.anim.movedownfromtopscreen);
      binding.slideshowPageIndicatorLayout.startAnimation(animation);

      animation = AnimationUtils.loadAnimation(this, R.anim.moveupfrombottomscreen);
      binding.slideshowTextLayout.startAnimation(animation);

      binding.slideshowPageIndicatorLayout.setVisibility(View.VISIBLE);
      binding.slideshowTextLayout.setVisibility(View.VISIBLE);

      this.controlsVisible = true;
    }
  }
}
