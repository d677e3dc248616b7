/*
 * Gives typed access to fragment_onboarding_talvazo, whose root is a ConstraintLayout. It holds a
 * TextInputEditText with a TextInputLayout, a RecyclerView, header and body text, a progress bar
 * and a nested no-connection binding. inflate builds the tree and hands it to bind. bind looks up
 * the seven required children in a fixed order and throws at the first null; otherwise it passes
 * everything to the private constructor.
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

import at.apa.pdfwlclient.views.TintedProgressBar;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Holds the views of fragment_onboarding_talvazo. Every field is looked up once in bind and is
 * non-null once bind returns.
 */
public final class OnboardingTalvazoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText talvazo;

  /**
   * Looked up independently of talvazo, so both ids must be present in the layout.
   */
  @NonNull
  public final TextInputLayout talvazoInput;

  @NonNull
  public final RecyclerView talvazoRecyclerview;

  /**
   * Holds the result of NoConnectionBinding.bind for the child with id no_connection_layout, not
   * the raw view.
   */
  @NonNull
  public final NoConnectionBinding noConnectionLayout;

  @NonNull
  public final TextView onboardingHeader;

  @NonNull
  public final TextView onboardingText;

  @NonNull
  public final TintedProgressBar progressLoading;

  private OnboardingTalvazoBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText talvazo, @NonNull TextInputLayout talvazoInput,
      @NonNull RecyclerView talvazoRecyclerview, @NonNull NoConnectionBinding noConnectionLayout,
      @NonNull TextView onboardingHeader, @NonNull TextView onboardingText,
      @NonNull TintedProgressBar progressLoading) {
    this.rootView = rootView;
    this.talvazo = talvazo;
    this.talvazoInput = talvazoInput;
    this.talvazoRecyclerview = talvazoRecyclerview;
    this.noConnectionLayout = noConnectionLayout;
    this.onboardingHeader = onboardingHeader;
    this.onboardingText = onboardingText;
    this.progressLoading = progressLoading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * parent may be null only when attachToParent is false; otherwise addView fails with
   * NullPointerException.
   */
  @NonNull
  public static OnboardingTalvazoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params from parent; the
    // attach, if any, happens separately below.
    View root = inflater.inflate(R.layout.fragment_onboarding_talvazo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a failed lookup throws with the root already added to parent.
    return bind(root);
  }

  @NonNull
  public static OnboardingTalvazoBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order decides the reported id: with both talvazo_input and onboarding_text missing,
    // the break at talvazo_input fires first.
    missingId: {
      id = R.id.talvazo;
      TextInputEditText talvazo = ViewBindings.findChildViewById(rootView, id);
      if (talvazo == null) {
        break missingId;
      }

      id = R.id.talvazo_input;
      TextInputLayout talvazoInput = ViewBindings.findChildViewById(rootView, id);
      if (talvazoInput == null) {
        break missingId;
      }

      id = R.id.talvazo_recyclerview;
      RecyclerView talvazoRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (talvazoRecyclerview == null) {
        break missingId;
      }

      id = R.id.no_connection_layout;
      View noConnectionLayout = ViewBindings.findChildViewById(rootView, id);
      if (noConnectionLayout == null) {
        break missingId;
      }
      // The null check comes before this call, so NoConnectionBinding.bind only ever receives a
      // found view.
      NoConnectionBinding binding_noConnectionLayout = NoConnectionBinding.bind(noConnectionLayout);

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

      id = R.id.progress_loading;
      TintedProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout, and only after every
      // lookup has passed.
      return new OnboardingTalvazoBinding((ConstraintLayout) rootView, talvazo, talvazoInput,
          talvazoRecyclerview, binding_noConnectionLayout, onboardingHeader, onboardingText,
          progressLoading);
    }
    // getResourceName gives the package:id/entry form, such as one ending in id/talvazo, for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
