/*
 * Gives typed access to a podcast widget layout rooted in a ConstraintLayout: an
 * AutoScrollViewPager, an InstaDotView, a logo and a title. bind checks each required child by id
 * in turn and throws a NullPointerException naming the first one missing. The private constructor
 * just stores what bind found.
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

public final class WidgetPodcastBinding2 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AutoScrollViewPager pager;

  /**
   * Refers to the same object as rootView, exposed publicly because rootView is private.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView widgetPodcastTitle;

  @NonNull
  public final InstaDotView viewPagerCountDots;

  private WidgetPodcastBinding2(@NonNull ConstraintLayout rootView,
      @NonNull AutoScrollViewPager pager, @NonNull ConstraintLayout layout,
      @NonNull ImageView logo, @NonNull TextView widgetPodcastTitle,
      @NonNull InstaDotView viewPagerCountDots) {
    this.rootView = rootView;
    this.pager = pager;
    this.layout = layout;
    this.logo = logo;
    this.widgetPodcastTitle = widgetPodcastTitle;
    this.viewPagerCountDots = viewPagerCountDots;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetPodcastBinding2 bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.podcast_viewpager;
      AutoScrollViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // findChildViewById searches only below rootView, so the root itself is taken by cast. The
      // cast throws ClassCastException if the root is not a ConstraintLayout, which happens only
      // after the pager lookup has passed.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.widget_podcast_logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.widget_podcast_title;
      TextView widgetPodcastTitle = ViewBindings.findChildViewById(rootView, id);
      if (widgetPodcastTitle == null) {
        break missingId;
      }

      id = R.id.widget_podcast_viewPagerCountDots;
      InstaDotView viewPagerCountDots = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerCountDots == null) {
        break missingId;
      }

      // rootView and layout are the same object, passed twice.
      return new WidgetPodcastBinding2((ConstraintLayout) rootView, pager, layout,
          logo, widgetPodcastTitle, viewPagerCountDots);
    }
    // id names the failed lookup; the pager is checked first, so a missing podcast_viewpager is
    // reported ahead of any other gap.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
