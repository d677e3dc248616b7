/*
 * Binds a list screen whose FrameLayout root holds a list, a swipe-to-refresh view, a loading bar
 * and two included placeholder layouts. There is no inflate method, so the caller must already
 * hold the inflated view. bind resolves each id in turn, hands the two placeholder views to their
 * own binding classes, and throws on the first id it cannot find.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.views.ApaSwipeToRefresh;
import at.apa.pdfwlclient.views.TintedProgressBar;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

public final class ContentListFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final NoConnectionBinding noConnectionLayout;

  @NonNull
  public final NoContentLayoutBinding noContentLayout;

  @NonNull
  public final TintedProgressBar progressLoading;

  /**
   * Looked up under R.id.recyclerview; the field name and the id differ in case, so search for the
   * id when tracing the layout.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ApaSwipeToRefresh swiperefresh;

  private ContentListFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull NoConnectionBinding noConnectionLayout,
      @NonNull NoContentLayoutBinding noContentLayout,
      @NonNull TintedProgressBar progressLoading, @NonNull RecyclerView recyclerView,
      @NonNull ApaSwipeToRefresh swiperefresh) {
    this.rootView = rootView;
    this.noConnectionLayout = noConnectionLayout;
    this.noContentLayout = noContentLayout;
    this.progressLoading = progressLoading;
    this.recyclerView = recyclerView;
    this.swiperefresh = swiperefresh;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentListFragmentBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    // Lookups run in the order below, so if both the no-connection and no-content views are
    // missing, only no_connection_layout is reported.
    missingId: {
      id = R.id.no_connection_layout;
      View noConnectionLayout = ViewBindings.findChildViewById(rootView, id);
      if (noConnectionLayout == null) {
        break missingId;
      }
      // A failure inside the nested bind throws from that class with its own missing id, before
      // any later id here is checked.
      NoConnectionBinding binding_noConnectionLayout = NoConnectionBinding.bind(noConnectionLayout);

      id = R.id.no_content_layout;
      View noContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (noContentLayout == null) {
        break missingId;
      }
      NoContentLayoutBinding binding_noContentLayout = NoContentLayoutBinding.bind(noContentLayout);

      id = R.id.progress_loading;
      TintedProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swiperefresh;
      ApaSwipeToRefresh swiperefresh = ViewBindings.findChildViewById(rootView, id);
      if (swiperefresh == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup has passed, so a root that is not a
      // FrameLayout surfaces as a ClassCastException only when all children exist.
      return new ContentListFragmentBinding((FrameLayout) rootView, binding_noConnectionLayout,
          binding_noContentLayout, progressLoading, recyclerView, swiperefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
