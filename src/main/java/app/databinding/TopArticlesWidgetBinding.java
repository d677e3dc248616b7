/*
 * Binds an already inflated top articles widget layout to typed fields: a progress bar, two text
 * views, a page indicator and a ViewPager2. bind checks the five ids in a fixed order and throws
 * NullPointerException naming the first one not found. Otherwise it returns an immutable holder
 * whose root is the passed view cast to ConstraintLayout. No adapter, page callback or indicator
 * link is set here, so callers wire these themselves.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import at.apa.pdfwlclient.views.TintedProgressBar;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

import com.hrskrs.instadotlib.InstaDotView;

public final class TopArticlesWidgetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TintedProgressBar progressWidgetLoading;

  @NonNull
  public final TextView lastUpdateText;

  @NonNull
  public final TextView title;

  /**
   * Indicator view found under widget_toparticles_viewPagerCountDots. Nothing in this class
   * connects it to viewPager.
   */
  @NonNull
  public final InstaDotView pageDots;

  @NonNull
  public final ViewPager2 viewPager;

  private TopArticlesWidgetBinding(@NonNull ConstraintLayout root,
      @NonNull TintedProgressBar progressWidgetLoading, @NonNull TextView lastUpdateText,
      @NonNull TextView title, @NonNull InstaDotView pageDots, @NonNull ViewPager2 viewPager) {
    this.root = root;
    this.progressWidgetLoading = progressWidgetLoading;
    this.lastUpdateText = lastUpdateText;
    this.title = title;
    this.pageDots = pageDots;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static TopArticlesWidgetBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Checks stop at the first miss. With progress_widgetloading and
      // widget_toparticles_viewpager both absent, only progress_widgetloading is named.
      id = R.id.progress_widgetloading;
      TintedProgressBar progressWidgetLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressWidgetLoading == null) {
        break missingId;
      }

      id = R.id.widget_toparticles_last_update_tv;
      TextView lastUpdateText = ViewBindings.findChildViewById(rootView, id);
      if (lastUpdateText == null) {
        break missingId;
      }

      id = R.id.widget_toparticles_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.widget_toparticles_viewPagerCountDots;
      InstaDotView pageDots = ViewBindings.findChildViewById(rootView, id);
      if (pageDots == null) {
        break missingId;
      }

      id = R.id.widget_toparticles_viewpager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new TopArticlesWidgetBinding((ConstraintLayout) rootView, progressWidgetLoading,
          lastUpdateText, title, pageDots, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
