/*
 * Holds the header text, logo image and body text of an onboarding header layout whose root is a
 * ConstraintLayout. Only bind is given. It looks up the three children in turn and throws with the
 * first absent id; if all three are found, it casts the root and builds the object.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.vrm_zentralhessen.R;

public final class OnboardingHeaderLogoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView onboardingHeader;

  @NonNull
  public final ImageView onboardingLogo;

  @NonNull
  public final TextView onboardingText;

  private OnboardingHeaderLogoBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView onboardingHeader, @NonNull ImageView onboardingLogo,
      @NonNull TextView onboardingText) {
    this.rootView = rootView;
    this.onboardingHeader = onboardingHeader;
    this.onboardingLogo = onboardingLogo;
    this.onboardingText = onboardingText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingHeaderLogoBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below.
    int id;
    missingId: {
      id = R.id.onboarding_header;
      // The result type is checked at this assignment, so a view with the right id but a different
      // class fails with ClassCastException.
      TextView onboardingHeader = ViewBindings.findChildViewById(rootView, id);
      if (onboardingHeader == null) {
        break missingId;
      }

      id = R.id.onboarding_logo;
      ImageView onboardingLogo = ViewBindings.findChildViewById(rootView, id);
      if (onboardingLogo == null) {
        break missingId;
      }

      id = R.id.onboarding_text;
      TextView onboardingText = ViewBindings.findChildViewById(rootView, id);
      if (onboardingText == null) {
        break missingId;
      }

      // onboarding_header and onboarding_text are the same ids that the region and version
      // bindings look up.
      return new OnboardingHeaderLogoBinding((ConstraintLayout) rootView, onboardingHeader,
          onboardingLogo, onboardingText);
    }
    // Example: without onboarding_logo, id equals R.id.onboarding_logo, and that id's resource
    // name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
