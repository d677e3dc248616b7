/*
 * Wraps the fragment_onboarding_version layout, which holds a header, a text and a RecyclerView
 * under a ConstraintLayout root. inflate creates the tree without attaching it, attaches it on
 * request, and passes it to bind. bind resolves the three children in order, throws with the first
 * absent id, and otherwise casts the root and builds the object.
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

public final class OnboardingVersionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView onboardingHeader;

  @NonNull
  public final TextView onboardingText;

  @NonNull
  public final RecyclerView onboardingVersionRecyclerView;

  private OnboardingVersionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView onboardingHeader, @NonNull TextView onboardingText,
      @NonNull RecyclerView onboardingVersionRecyclerView) {
    this.rootView = rootView;
    this.onboardingHeader = onboardingHeader;
    this.onboardingText = onboardingText;
    this.onboardingVersionRecyclerView = onboardingVersionRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the root. When attachToParent is true, parent must
    // be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_onboarding_version, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingVersionBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below.
    int id;
    missingId: {
      // The header and text ids are the same ones the region binding looks up, so both layouts
      // must define them.
      id = R.id.onboarding_header;
      TextView onboardingHeader = ViewBindings.findChildViewById(rootView, id);
      if (onboardingHeader == null) {
        break missingId;
      }

      id = R.id.onboarding_text;
      TextView onboardingText = ViewBindings.findChildViewById(rootView, id);
      if (onboardingText == null) {
        break missingId;
      }

      // The id is onboarding_versionrecyclerview, with no underscore before recyclerview, unlike
      // the region layout's recycler id.
      id = R.id.onboarding_versionrecyclerview;
      RecyclerView onboardingVersionRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (onboardingVersionRecyclerView == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after all three children were found.
      return new OnboardingVersionBinding((ConstraintLayout) rootView, onboardingHeader,
          onboardingText, onboardingVersionRecyclerView);
    }
    // Example: if only the recycler is missing, id equals R.id.onboarding_versionrecyclerview, and
    // its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
