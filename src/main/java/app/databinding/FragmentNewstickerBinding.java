/*
 * Binds the news ticker fragment layout: a ViewPager2, a swipe-to-refresh wrapper, a loading
 * indicator and an included no-connection layout. inflate builds the tree and passes its root to
 * bind, which resolves four ids in order and throws on the first missing one. The included layout
 * is found as a plain View and then bound through NoConnectionBinding.bind. Callers reach its
 * children through that nested binding rather than directly.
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
import androidx.viewpager2.widget.ViewPager2;

import at.apa.pdfwlclient.views.ApaSwipeToRefresh;
import at.apa.pdfwlclient.views.TintedProgressBar;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

public final class FragmentNewstickerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ViewPager2 newstickerViewPager;

  /**
   * Holds the binding of the included no_connection layout, not a View.
   */
  @NonNull
  public final NoConnectionBinding noConnection;

  @NonNull
  public final TintedProgressBar progressLoading;

  @NonNull
  public final ApaSwipeToRefresh swipeToRefresh;

  private FragmentNewstickerBinding(@NonNull FrameLayout rootView,
      @NonNull ViewPager2 newstickerViewPager, @NonNull NoConnectionBinding noConnection,
      @NonNull TintedProgressBar progressLoading, @NonNull ApaSwipeToRefresh swipeToRefresh) {
    this.rootView = rootView;
    this.newstickerViewPager = newstickerViewPager;
    this.noConnection = noConnection;
    this.progressLoading = progressLoading;
    this.swipeToRefresh = swipeToRefresh;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewstickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_newsticker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewstickerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.newsticker_viewpager;
      ViewPager2 newstickerViewPager = ViewBindings.findChildViewById(rootView, id);
      if (newstickerViewPager == null) {
        break missingId;
      }

      id = R.id.no_connection;
      // Looked up as a plain View, because its own children are resolved by the nested binding.
      View noConnection = ViewBindings.findChildViewById(rootView, id);
      if (noConnection == null) {
        break missingId;
      }
      // Runs before progress_loading and swipetorefresh are checked, so the nested binding is
      // built even when a later lookup then fails.
      NoConnectionBinding binding_noConnection = NoConnectionBinding.bind(noConnection);

      id = R.id.progress_loading;
      TintedProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
        break missingId;
      }

      id = R.id.swipetorefresh;
      ApaSwipeToRefresh swipeToRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeToRefresh == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so it must be a FrameLayout or a
      // ClassCastException is thrown here.
      return new FragmentNewstickerBinding((FrameLayout) rootView, newstickerViewPager,
          binding_noConnection, progressLoading, swipeToRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
