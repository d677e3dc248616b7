/*
 * Binds the regions screen: a ConstraintLayout root with two FrameLayout children and an included
 * toolbar layout. The inflate methods build the tree from the regions layout and pass it to bind.
 * bind resolves the three ids in order and wraps the toolbar in an AppBarToolbarBinding. It throws
 * an exception naming the first id it cannot find.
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

public final class RegionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout contentContainer;

  /**
   * This is a child FrameLayout found under root_layout, not the binding's root; getRoot() returns
   * the ConstraintLayout.
   */
  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final AppBarToolbarBinding toolbarInclude;

  private RegionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout contentContainer, @NonNull FrameLayout rootLayout,
      @NonNull AppBarToolbarBinding toolbarInclude) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.rootLayout = rootLayout;
    this.toolbarInclude = toolbarInclude;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root's layout_ attributes are not applied as
   * layout params.
   */
  @NonNull
  public static RegionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it.
   */
  @NonNull
  public static RegionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_regions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegionsBinding bind(@NonNull View rootView) {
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
      // The included toolbar is looked up as a plain View; its children are typed by the nested
      // binding built next.
      View toolbarInclude = ViewBindings.findChildViewById(rootView, id);
      if (toolbarInclude == null) {
        break missingId;
      }
      // The nested bind runs only after contentContainer and root_layout have both been found.
      AppBarToolbarBinding binding_toolbarInclude = AppBarToolbarBinding.bind(toolbarInclude);

      return new RegionsBinding((ConstraintLayout) rootView, contentContainer, rootLayout,
          binding_toolbarInclude);
    }
    // id names whichever of contentContainer, root_layout or toolbar_include was missing first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
