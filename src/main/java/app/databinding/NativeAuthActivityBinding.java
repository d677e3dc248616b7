/*
 * Binds the native authentication activity layout: a ConstraintLayout root with a content
 * container and an included app bar. The inflate overloads read activity_nativeauthactivity and
 * call bind. bind finds the container, casts the root for the layout field, binds the include
 * through AppBarToolbarBinding, and throws naming the first missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.vrm_zentralhessen.R;

public final class NativeAuthActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout contentContainer;

  /**
   * Same object as rootView, taken from the root cast in bind.
   */
  @NonNull
  public final ConstraintLayout layout;

  /**
   * Unlike MainActivityBinding, the include is looked up under R.id.toolbar_container rather than
   * toolbar_include.
   */
  @NonNull
  public final AppBarToolbarBinding toolbarContainer;

  private NativeAuthActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout contentContainer, @NonNull ConstraintLayout layout,
      @NonNull AppBarToolbarBinding toolbarContainer) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.layout = layout;
    this.toolbarContainer = toolbarContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeAuthActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeAuthActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here; attaching happens below, so bind
    // always receives the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.activity_nativeauthactivity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeAuthActivityBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.contentContainer;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      // A root of another type fails here with ClassCastException, but only after contentContainer
      // has been found.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.toolbar_container;
      View toolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }
      AppBarToolbarBinding binding_toolbarContainer = AppBarToolbarBinding.bind(toolbarContainer);

      return new NativeAuthActivityBinding((ConstraintLayout) rootView, contentContainer, layout,
          binding_toolbarContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
