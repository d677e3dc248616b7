/*
 * Connects the slideshow screen's layout to typed view references. inflate builds the view tree
 * from the layout resource and passes its root to bind. bind looks up seven child views by id, one
 * after another, and stores them in final public fields. It stops at the first id it cannot find
 * and throws a NullPointerException naming that id, so an instance is only created with every
 * field set. The root must be a FrameLayout, because bind casts it to one.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.ui.slideshow.CustomViewPager;
import at.apa.pdfwlclient.views.TintedProgressBar;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

public final class ActivitySlideshowBinding implements ViewBinding {
  /**
   * The root of the bound tree. It is the same view that was passed to bind, and getRoot returns
   * it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final TintedProgressBar progressLoading;

  @NonNull
  public final ConstraintLayout slideshowPageIndicatorLayout;

  @NonNull
  public final TextView slideshowPageNumber;

  @NonNull
  public final LinearLayout slideshowTextLayout;

  @NonNull
  public final TextView slideshowTextView;

  @NonNull
  public final CustomViewPager slideshowViewPager;

  private ActivitySlideshowBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnClose,
      @NonNull TintedProgressBar progressLoading,
      @NonNull ConstraintLayout slideshowPageIndicatorLayout,
      @NonNull TextView slideshowPageNumber, @NonNull LinearLayout slideshowTextLayout,
      @NonNull TextView slideshowTextView, @NonNull CustomViewPager slideshowViewPager) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.progressLoading = progressLoading;
    this.slideshowPageIndicatorLayout = slideshowPageIndicatorLayout;
    this.slideshowPageNumber = slideshowPageNumber;
    this.slideshowTextLayout = slideshowTextLayout;
    this.slideshowTextView = slideshowTextView;
    this.slideshowViewPager = slideshowViewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and does not attach, so the caller must place the returned root in a
   * hierarchy itself, for example with setContentView.
   */
  @NonNull
  public static ActivitySlideshowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySlideshowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root rather than the parent, and
    // that root is the view bind needs. The parent is still used to build layout params. Attaching
    // is then done by hand, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_slideshow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup uses ViewBindings.findChildViewById, which searches the root's children and their
   * descendants but never the root itself. A found view of another type fails with a
   * ClassCastException at its assignment.
   */
  @NonNull
  public static ActivitySlideshowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.progress_loading;
      TintedProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
        break missingId;
      }

      id = R.id.slideshow_pageindicatorlayout;
      ConstraintLayout slideshowPageIndicatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (slideshowPageIndicatorLayout == null) {
        break missingId;
      }

      id = R.id.slideshow_pagenumber;
      TextView slideshowPageNumber = ViewBindings.findChildViewById(rootView, id);
      if (slideshowPageNumber == null) {
        break missingId;
      }

      id = R.id.slideshow_textlayout;
      LinearLayout slideshowTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (slideshowTextLayout == null) {
        break missingId;
      }

      id = R.id.slideshow_textview;
      TextView slideshowTextView = ViewBindings.findChildViewById(rootView, id);
      if (slideshowTextView == null) {
        break missingId;
      }

      id = R.id.slideshow_view_pager;
      CustomViewPager slideshowViewPager = ViewBindings.findChildViewById(rootView, id);
      if (slideshowViewPager == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here, even after all seven
      // lookups have succeeded.
      return new ActivitySlideshowBinding((FrameLayout) rootView, btnClose, progressLoading,
          slideshowPageIndicatorLayout, slideshowPageNumber, slideshowTextLayout,
          slideshowTextView, slideshowViewPager);
    }
    // Reached only through a break. For example, if btn_close and progress_loading are found but
    // slideshow_pageindicatorlayout is not, id still holds R.id.slideshow_pageindicatorlayout.
    // getResourceName then turns it into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
