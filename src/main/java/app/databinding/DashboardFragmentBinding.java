/*
 * Binds the dashboard screen: a FrameLayout root holding an included dashboard layout, a loading
 * bar and a swipe-to-refresh view. inflate builds the view tree from fragment_dashboard and passes
 * it to bind. bind resolves each child by id, binds the dashboard include through its own class,
 * and throws naming the first id it cannot find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.views.ApaSwipeToRefresh;
import at.apa.pdfwlclient.views.TintedProgressBar;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

public final class DashboardFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final DashboardBinding dashboard;

  @NonNull
  public final TintedProgressBar progressLoading;

  /**
   * Filled from R.id.swipetorefresh, not from an id matching the field name.
   */
  @NonNull
  public final ApaSwipeToRefresh swipeRefresh;

  private DashboardFragmentBinding(@NonNull FrameLayout rootView, @NonNull DashboardBinding dashboard,
      @NonNull TintedProgressBar progressLoading,
      @NonNull ApaSwipeToRefresh swipeRefresh) {
    this.rootView = rootView;
    this.dashboard = dashboard;
    this.progressLoading = progressLoading;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DashboardFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching lets the parent supply layout params;
    // attaching is then done by hand with addView.
    View root = inflater.inflate(R.layout.fragment_dashboard, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DashboardFragmentBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.dashboard;
      View dashboard = ViewBindings.findChildViewById(rootView, id);
      if (dashboard == null) {
        break missingId;
      }
      DashboardBinding binding_dashboard = DashboardBinding.bind(dashboard);

      id = R.id.progress_loading;
      TintedProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
        break missingId;
      }

      id = R.id.swipetorefresh;
      ApaSwipeToRefresh swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // The root cast happens last, so it only runs once all three children are found.
      return new DashboardFragmentBinding((FrameLayout) rootView, binding_dashboard, progressLoading,
          swipeRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
