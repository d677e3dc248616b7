/*
 * Binds the views of the latest-issues widget layout: a recycler list, a progress indicator, an
 * empty-state frame with its header, and the title and show-all texts. bind checks the six
 * required child ids against an already-inflated root in a fixed order. It yields a binding only
 * when all six are found, and otherwise throws with the resource name of the first one missing.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.views.OrientationAwareRecyclerView;
import at.apa.pdfwlclient.views.TintedProgressBar;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

public final class LatestIssuesWidgetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final OrientationAwareRecyclerView recyclerView;

  @NonNull
  public final FrameLayout noIssuesWidget;

  @NonNull
  public final TintedProgressBar progressWidgetLoading;

  /**
   * Alias of rootView, taken from the same cast in bind.
   */
  @NonNull
  public final ConstraintLayout widgetLayout;

  @NonNull
  public final TextView tvNoIssuesHeader;

  @NonNull
  public final TextView showAll;

  @NonNull
  public final TextView title;

  private LatestIssuesWidgetBinding(@NonNull ConstraintLayout rootView,
      @NonNull OrientationAwareRecyclerView recyclerView,
      @NonNull FrameLayout noIssuesWidget, @NonNull TintedProgressBar progressWidgetLoading,
      @NonNull ConstraintLayout widgetLayout, @NonNull TextView tvNoIssuesHeader,
      @NonNull TextView showAll, @NonNull TextView title) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.noIssuesWidget = noIssuesWidget;
    this.progressWidgetLoading = progressWidgetLoading;
    this.widgetLayout = widgetLayout;
    this.tvNoIssuesHeader = tvNoIssuesHeader;
    this.showAll = showAll;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LatestIssuesWidgetBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its id, which is reported in the exception below.
    int id;
    missingId: {
      id = R.id.latestissues_recyclerview;
      // The lookups run in this order, and the order decides which id is reported when several are
      // missing. Reordering them changes the error message but not what happens when every child
      // is present.
      OrientationAwareRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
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

      // The root itself serves as the widget layout. A root of another type fails here with
      // ClassCastException, before the remaining three child lookups run.
      ConstraintLayout widgetLayout = (ConstraintLayout) rootView;

      id = R.id.tv_noissueswidget_header;
      TextView tvNoIssuesHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvNoIssuesHeader == null) {
        break missingId;
      }

      id = R.id.widget_latestissues_tv_seeall;
      TextView showAll = ViewBindings.findChildViewById(rootView, id);
      if (showAll == null) {
        break missingId;
      }

      id = R.id.widget_latestissues_tv_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null, so each @NonNull field is set.
      return new LatestIssuesWidgetBinding((ConstraintLayout) rootView, recyclerView,
          noIssuesWidget, progressWidgetLoading, widgetLayout, tvNoIssuesHeader, showAll,
          title);
    }
    // getResourceName turns the int id into its package:type/entry name, and it throws
    // Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
