/*
 * Binds the onboarding screen, a ConstraintLayout root holding two buttons, a pager and a layout
 * for the page dots. The inflate methods build the tree from the onboarding layout and pass it to
 * bind. bind resolves four ids in order and returns a binding only if all of them are present;
 * otherwise it throws an exception naming the first missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.views.OnboardingViewPager;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

public final class OnboardingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button laterButton;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final OnboardingViewPager pager;

  @NonNull
  public final LinearLayout dotsLayout;

  private OnboardingBinding(@NonNull ConstraintLayout rootView, @NonNull Button laterButton,
      @NonNull Button nextButton, @NonNull OnboardingViewPager pager,
      @NonNull LinearLayout dotsLayout) {
    this.rootView = rootView;
    this.laterButton = laterButton;
    this.nextButton = nextButton;
    this.pager = pager;
    this.dotsLayout = dotsLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching. With no parent, the inflater does not turn the
   * root's layout_ attributes into layout params, so the root fits a place that sets its own
   * params, such as a window's content.
   */
  @NonNull
  public static OnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since addView is called on it after
   * inflation.
   */
  @NonNull
  public static OnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout that contains all four ids below it. The lookups run in
   * the order later, next, pager, dots, so the first one that is absent is the one reported.
   */
  @NonNull
  public static OnboardingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.onboarding_later;
      Button laterButton = ViewBindings.findChildViewById(rootView, id);
      if (laterButton == null) {
        break missingId;
      }

      id = R.id.onboarding_next;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.onboarding_pager;
      OnboardingViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.onboarding_viewPagerCountDots;
      LinearLayout dotsLayout = ViewBindings.findChildViewById(rootView, id);
      if (dotsLayout == null) {
        break missingId;
      }

      // The ConstraintLayout cast comes last, so a root of the wrong type with every child present
      // fails here with ClassCastException.
      return new OnboardingBinding((ConstraintLayout) rootView, laterButton, nextButton, pager,
          dotsLayout);
    }
    // Reached only through a break, with id set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
