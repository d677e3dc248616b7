/*
 * Gives typed access to the views of the activity_talvazo layout. The inflate methods build the
 * view tree and hand its root to bind. bind looks up each required child by id in a fixed order,
 * wraps the included toolbar in its own binding, and returns one immutable holder. A missing child
 * stops the lookup and raises an exception that names it.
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

public final class ActivityTalvazoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final FrameLayout rootLayout;

  /**
   * Binding of the included toolbar layout, built by AppBarToolbarBinding.bind from the include's
   * view rather than kept as a plain view reference.
   */
  @NonNull
  public final AppBarToolbarBinding toolbar;

  private ActivityTalvazoBinding(@NonNull ConstraintLayout root,
      @NonNull FrameLayout contentContainer, @NonNull FrameLayout rootLayout,
      @NonNull AppBarToolbarBinding toolbar) {
    this.root = root;
    this.contentContainer = contentContainer;
    this.rootLayout = rootLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityTalvazoBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attach, so the inflater has no parent
    // to derive layout params for the root from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTalvazoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's own root rather than parent,
    // which bind needs. Attaching is then done by hand, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_talvazo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTalvazoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.contentContainer;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.root_layout;
      FrameLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.toolbar_include;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      AppBarToolbarBinding binding_toolbar = AppBarToolbarBinding.bind(toolbar);

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new ActivityTalvazoBinding((ConstraintLayout) rootView, contentContainer, rootLayout,
          binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
