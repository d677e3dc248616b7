/*
 * Binds the multi-shelf fragment layout: a FrameLayout root holding an included no-connection
 * layout, a progress bar, a recycler view and a swipe-to-refresh view. inflate builds the tree
 * from the layout and passes it to bind. bind checks the ids in order and wraps the included
 * layout in its own NoConnectionBinding. If any id is missing, bind throws an exception naming the
 * first absent id.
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
import at.apa.pdfwlclient.views.OrientationAwareRecyclerView;
import at.apa.pdfwlclient.views.TintedProgressBar;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

public final class MultiShelfFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This is a nested binding rather than a view. Its root is the view found under
   * no_connection_layout, and its children are reached through its own fields.
   */
  @NonNull
  public final NoConnectionBinding noConnection;

  @NonNull
  public final TintedProgressBar progressBar;

  @NonNull
  public final OrientationAwareRecyclerView recyclerMultishelf;

  @NonNull
  public final ApaSwipeToRefresh swipeToRefresh;

  private MultiShelfFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull NoConnectionBinding noConnection, @NonNull TintedProgressBar progressBar,
      @NonNull OrientationAwareRecyclerView recyclerMultishelf,
      @NonNull ApaSwipeToRefresh swipeToRefresh) {
    this.rootView = rootView;
    this.noConnection = noConnection;
    this.progressBar = progressBar;
    this.recyclerMultishelf = recyclerMultishelf;
    this.swipeToRefresh = swipeToRefresh;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * parent is used only for layout params during inflation. When attachToParent is true, parent
   * must be non-null, since addView is called on it.
   */
  @NonNull
  public static MultiShelfFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_multishelf, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultiShelfFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.no_connection_layout;
      // The included layout is looked up as a plain View, because its children are typed by the
      // nested binding and not here.
      View noConnection = ViewBindings.findChildViewById(rootView, id);
      if (noConnection == null) {
        break missingId;
      }
      // The nested bind runs before progress_loading and the later ids are checked, so any failure
      // it raises comes ahead of theirs.
      NoConnectionBinding binding_noConnection = NoConnectionBinding.bind(noConnection);

      id = R.id.progress_loading;
      TintedProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      OrientationAwareRecyclerView recyclerMultishelf = ViewBindings.findChildViewById(rootView, id);
      if (recyclerMultishelf == null) {
        break missingId;
      }

      id = R.id.swipetorefresh;
      ApaSwipeToRefresh swipeToRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeToRefresh == null) {
        break missingId;
      }

      // The FrameLayout cast of the root happens only here, after every lookup has succeeded.
      return new MultiShelfFragmentBinding((FrameLayout) rootView, binding_noConnection, progressBar,
          recyclerMultishelf, swipeToRefresh);
    }
    // id holds the value that failed, whether that is no_connection_layout, progress_loading,
    // recyclerview or swipetorefresh.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
