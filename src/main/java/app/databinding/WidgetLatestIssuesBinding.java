/*
 * Binds a latest-issues widget layout rooted in a ConstraintLayout. It covers a ViewPager2 with a
 * dot indicator, title and see-all texts, a loading indicator, and a fallback frame with its own
 * header text. Only bind is provided, so the caller inflates the layout and passes its root in.
 * bind resolves seven child ids in order and throws a NullPointerException naming the first
 * missing one. It also stores the root itself as the layout field.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import at.apa.pdfwlclient.views.TintedProgressBar;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

import com.hrskrs.instadotlib.InstaDotView;

public final class WidgetLatestIssuesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewPager2 latestIssuesViewPager;

  @NonNull
  public final FrameLayout noIssuesWidget;

  @NonNull
  public final TintedProgressBar progressWidgetLoading;

  /**
   * The same object as rootView, not a child; bind assigns the cast root to it.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final TextView noIssuesHeaderText;

  @NonNull
  public final TextView seeAllText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final InstaDotView viewPagerCountDots;

  private WidgetLatestIssuesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewPager2 latestIssuesViewPager, @NonNull FrameLayout noIssuesWidget,
      @NonNull TintedProgressBar progressWidgetLoading, @NonNull ConstraintLayout layout,
      @NonNull TextView noIssuesHeaderText, @NonNull TextView seeAllText,
      @NonNull TextView titleText, @NonNull InstaDotView viewPagerCountDots) {
    this.rootView = rootView;
    this.latestIssuesViewPager = latestIssuesViewPager;
    this.noIssuesWidget = noIssuesWidget;
    this.progressWidgetLoading = progressWidgetLoading;
    this.layout = layout;
    this.noIssuesHeaderText = noIssuesHeaderText;
    this.seeAllText = seeAllText;
    this.titleText = titleText;
    this.viewPagerCountDots = viewPagerCountDots;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Lookups go through findChildViewById, which searches only below the root. A view found under
   * an id but of a different type fails with ClassCastException at its assignment.
   */
  @NonNull
  public static WidgetLatestIssuesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.latestissues_viewpager;
      ViewPager2 latestIssuesViewPager = ViewBindings.findChildViewById(rootView, id);
      if (latestIssuesViewPager == null) {
        break missingId;
      }

      id = R.id.noissueswidget;
      FrameLayout noIssuesWidget = ViewBindings.findChildViewById(rootView, id);
      if (noIssuesWidget == null) {
        break missingId;
      }

      id = R.id.progress_widgetloading;
      TintedProgressBar progressWidgetLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressWidgetLoading == null) {
        break missingId;
      }

      // The root is cast between lookups. A root that is not a ConstraintLayout fails here only
      // after the first three children were found; if one of those is missing, the
      // NullPointerException comes first. The root needs no lookup, since findChildViewById never
      // matches it.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.tv_noissueswidget_header;
      TextView noIssuesHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (noIssuesHeaderText == null) {
        break missingId;
      }

      id = R.id.widget_latestissues_tv_seeall;
      TextView seeAllText = ViewBindings.findChildViewById(rootView, id);
      if (seeAllText == null) {
        break missingId;
      }

      id = R.id.widget_latestissues_tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.widget_latestissues_viewPagerCountDots;
      InstaDotView viewPagerCountDots = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerCountDots == null) {
        break missingId;
      }

      // Casts the same root again, so the rootView and layout fields end up as one object.
      return new WidgetLatestIssuesBinding((ConstraintLayout) rootView, latestIssuesViewPager,
          noIssuesWidget, progressWidgetLoading, layout, noIssuesHeaderText, seeAllText, titleText,
          viewPagerCountDots);
    }
    // For example, if latestissues_viewpager is found but noissueswidget is not, id holds
    // R.id.noissueswidget and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
