/*
 * Gives typed access to an RSS-feed widget layout rooted in a ConstraintLayout: an
 * AutoScrollViewPager with an InstaDotView, a logo image and a title. bind casts the root first,
 * then looks up the four required children in order. It throws a NullPointerException for the
 * first missing id; otherwise the private constructor stores the results.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.vrm_zentralhessen.R;

import com.github.demono.AutoScrollViewPager;
import com.hrskrs.instadotlib.InstaDotView;

public final class WidgetRssfeedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, made public; bind takes it from the root by cast rather than by id.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final AutoScrollViewPager viewPager;

  @NonNull
  public final ImageView logoDrawable;

  @NonNull
  public final TextView widgetRssfeedTitle;

  @NonNull
  public final InstaDotView widgetRssfeedViewPagerCountDots;

  private WidgetRssfeedBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layout, @NonNull AutoScrollViewPager viewPager,
      @NonNull ImageView logoDrawable, @NonNull TextView widgetRssfeedTitle,
      @NonNull InstaDotView widgetRssfeedViewPagerCountDots) {
    this.rootView = rootView;
    this.layout = layout;
    this.viewPager = viewPager;
    this.logoDrawable = logoDrawable;
    this.widgetRssfeedTitle = widgetRssfeedTitle;
    this.widgetRssfeedViewPagerCountDots = widgetRssfeedViewPagerCountDots;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetRssfeedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException even when all children exist. id is still unassigned here, which
      // compiles because no break comes before the first assignment.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.rssfeed_viewpager;
      AutoScrollViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.widget_rssfeed_logo;
      // Field name and id differ: a missing logoDrawable is reported as widget_rssfeed_logo.
      ImageView logoDrawable = ViewBindings.findChildViewById(rootView, id);
      if (logoDrawable == null) {
        break missingId;
      }

      id = R.id.widget_rssfeed_title;
      TextView widgetRssfeedTitle = ViewBindings.findChildViewById(rootView, id);
      if (widgetRssfeedTitle == null) {
        break missingId;
      }

      id = R.id.widget_rssfeed_viewPagerCountDots;
      InstaDotView widgetRssfeedViewPagerCountDots = ViewBindings.findChildViewById(rootView, id);
      if (widgetRssfeedViewPagerCountDots == null) {
        break missingId;
      }

      // rootView and layout are the same object, passed twice.
      return new WidgetRssfeedBinding((ConstraintLayout) rootView, layout, viewPager,
          logoDrawable, widgetRssfeedTitle, widgetRssfeedViewPagerCountDots);
    }
    // Reached only through a break, with id set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
