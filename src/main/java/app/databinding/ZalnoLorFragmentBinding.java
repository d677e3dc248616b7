/*
 * Binds a fragment layout with a FrameLayout root holding an included no-content layout, a
 * progress bar, a recycler view and a swipe-to-refresh view. inflate builds the tree and passes it
 * to bind. bind resolves the ids in a fixed order, wraps the included layout in a
 * NoContentLayoutBinding, and throws an exception naming the first id it cannot find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.views.ApaSwipeToRefresh;
import at.apa.pdfwlclient.views.TintedProgressBar;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

public final class ZalnoLorFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This is a nested binding whose root is the view found under no_content_layout; the included
   * layout's children are reached through it.
   */
  @NonNull
  public final NoContentLayoutBinding noContent;

  @NonNull
  public final TintedProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ApaSwipeToRefresh swipeToRefresh;

  private ZalnoLorFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull NoContentLayoutBinding noContent, @NonNull TintedProgressBar progressBar,
      @NonNull RecyclerView recyclerView, @NonNull ApaSwipeToRefresh swipeToRefresh) {
    this.rootView = rootView;
    this.noContent = noContent;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.swipeToRefresh = swipeToRefresh;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * parent only supplies layout params during inflation. When attachToParent is true, it must be
   * non-null, since addView is called on it.
   */
  @NonNull
  public static ZalnoLorFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_zalnolor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZalnoLorFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.no_content_layout;
      // The included layout is fetched as a plain View and typed by the nested binding rather than
      // here.
      View noContent = ViewBindings.findChildViewById(rootView, id);
      if (noContent == null) {
        break missingId;
      }
      // The nested bind happens before progress_loading, recyclerview and swipetorefresh are
      // looked up, so its outcome comes first.
      NoContentLayoutBinding binding_noContent = NoContentLayoutBinding.bind(noContent);

      id = R.id.progress_loading;
      TintedProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      // The view under recyclerview only needs to be a RecyclerView or a subclass, because the
      // field is declared with the base type.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipetorefresh;
      ApaSwipeToRefresh swipeToRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeToRefresh == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after all four lookups have succeeded.
      return new ZalnoLorFragmentBinding((FrameLayout) rootView, binding_noContent, progressBar,
          recyclerView, swipeToRefresh);
    }
    // id is still set to the lookup that returned null, and getResourceName turns it into a
    // readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
