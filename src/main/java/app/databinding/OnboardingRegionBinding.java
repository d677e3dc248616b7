/*
 * Wraps the fragment_onboarding_region layout, which holds a no-connection include, a header, a
 * text and a RecyclerView. inflate creates the tree detached, adds it to the parent if asked, and
 * then calls bind. bind resolves the include first and binds it, then finds the three plain views,
 * and only then casts the root to ConstraintLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.vrm_zentralhessen.R;

public final class OnboardingRegionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the binding of the included no-connection layout, not its root view.
   */
  @NonNull
  public final NoConnectionBinding noConnectionLayout;

  @NonNull
  public final TextView onboardingHeader;

  @NonNull
  public final RecyclerView onboardingRegionRecyclerView;

  @NonNull
  public final TextView onboardingText;

  private OnboardingRegionBinding(@NonNull ConstraintLayout rootView,
      @NonNull NoConnectionBinding noConnectionLayout, @NonNull TextView onboardingHeader,
      @NonNull RecyclerView onboardingRegionRecyclerView, @NonNull TextView onboardingText) {
    this.rootView = rootView;
    this.noConnectionLayout = noConnectionLayout;
    this.onboardingHeader = onboardingHeader;
    this.onboardingRegionRecyclerView = onboardingRegionRecyclerView;
    this.onboardingText = onboardingText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingRegionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the root. With attachToParent true, parent
    // must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_onboarding_region, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingRegionBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below.
    int id;
    missingId: {
      id = R.id.no_connection_layout;
      // The include is resolved first, so when it and other views are all absent, the error names
      // no_connection_layout.
      View noConnectionLayout = ViewBindings.findChildViewById(rootView, id);
      if (noConnectionLayout == null) {
        break missingId;
      }
      // The nested bind checks the include's own children and can throw before the header is
      // looked up.
      NoConnectionBinding binding_noConnectionLayout = NoConnectionBinding.bind(noConnectionLayout);

      id = R.id.onboarding_header;
      TextView onboardingHeader = ViewBindings.findChildViewById(rootView, id);
      if (onboardingHeader == null) {
        break missingId;
      }

      // The recycler's id is onboarding_region_recyclerview in lower case, while the field uses
      // camel case.
      id = R.id.onboarding_region_recyclerview;
      RecyclerView onboardingRegionRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (onboardingRegionRecyclerView == null) {
        break missingId;
      }

      id = R.id.onboarding_text;
      TextView onboardingText = ViewBindings.findChildViewById(rootView, id);
      if (onboardingText == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout after all four lookups succeed.
      return new OnboardingRegionBinding((ConstraintLayout) rootView, binding_noConnectionLayout,
          onboardingHeader, onboardingRegionRecyclerView, onboardingText);
    }
    // id holds the first id in the lookup order whose view was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
