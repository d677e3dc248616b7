/*
 * Binds the news ticker item page layout: a RecyclerView, a loading indicator and an included
 * no-connection layout wrapped in its own binding. inflate builds the tree and passes the root to
 * bind. bind checks the three ids in order and throws a NullPointerException naming the first one
 * missing. The root is cast to FrameLayout, so the layout's root must be one.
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

import at.apa.pdfwlclient.views.TintedProgressBar;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

public final class FragmentNewstickerItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final NoConnectionBinding noConnection;

  @NonNull
  public final TintedProgressBar progressLoading;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentNewstickerItemBinding(@NonNull FrameLayout rootView,
      @NonNull NoConnectionBinding noConnection, @NonNull TintedProgressBar progressLoading,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.noConnection = noConnection;
    this.progressLoading = progressLoading;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewstickerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout's root for bind. With attachToParent true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_newsticker_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewstickerItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.no_connection;
      // no_connection is checked first, so if it is absent the message names it regardless of the
      // other two.
      View noConnection = ViewBindings.findChildViewById(rootView, id);
      if (noConnection == null) {
        break missingId;
      }
      // Wrapped in NoConnectionBinding, so the included layout's views are reached through the
      // noConnection field.
      NoConnectionBinding binding_noConnection = NoConnectionBinding.bind(noConnection);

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

      return new FragmentNewstickerItemBinding((FrameLayout) rootView, binding_noConnection,
          progressLoading, recyclerView);
    }
    // For example, if only recyclerview is missing, both earlier checks pass and id holds
    // R.id.recyclerview when the block breaks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
