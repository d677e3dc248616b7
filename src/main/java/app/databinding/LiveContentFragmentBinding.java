/*
 * Binds the live-content screen: a FrameLayout root holding a ViewPager2, a loading bar and an
 * included no-connection layout. inflate reads fragment_livecontent and hands the result to bind.
 * bind resolves the three children by id, binds the include through NoConnectionBinding, and
 * throws naming the first id it could not find.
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

import at.apa.pdfwlclient.views.TintedProgressBar;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

public final class LiveContentFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final NoConnectionBinding noConnection;

  @NonNull
  public final TintedProgressBar progressLoading;

  @NonNull
  public final ViewPager2 viewPager;

  private LiveContentFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull NoConnectionBinding noConnection, @NonNull TintedProgressBar progressLoading,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.noConnection = noConnection;
    this.progressLoading = progressLoading;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveContentFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_livecontent, parent, false);
    // A true attachToParent with a null parent ends in a NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveContentFragmentBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // The pager is checked first although it is the last constructor argument, so when the pager
      // and the no-connection view are both missing, livecontent_viewpager is the id reported.
      id = R.id.livecontent_viewpager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.no_connection;
      View noConnection = ViewBindings.findChildViewById(rootView, id);
      if (noConnection == null) {
        break missingId;
      }
      // The include is found under R.id.no_connection, whereas ContentListFragmentBinding finds
      // its NoConnectionBinding under R.id.no_connection_layout.
      NoConnectionBinding binding_noConnection = NoConnectionBinding.bind(noConnection);

      id = R.id.progress_loading;
      TintedProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
        break missingId;
      }

      return new LiveContentFragmentBinding((FrameLayout) rootView, binding_noConnection,
          progressLoading, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
