/*
 * Gives typed access to the views of fragment_onboarding_login, a layout rooted in a
 * ConstraintLayout. inflate creates the view tree and passes it straight to bind. bind finds each
 * of the ten required children by id and stops with a NullPointerException naming the first
 * missing one; otherwise it hands them all to the private constructor, which only stores them. The
 * no-connection child is kept not as a raw view but as the result of NoConnectionBinding.bind, so
 * callers reach its contents through that nested binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.views.TintedProgressBar;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

import com.google.android.material.textfield.TextInputEditText;

public final class OnboardingLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding rather than a view: bind builds it from the child found under
   * no_connection_layout.
   */
  @NonNull
  public final NoConnectionBinding noConnectionLayout;

  @NonNull
  public final TextInputEditText onbardingPassword;

  @NonNull
  public final TextInputEditText onbardingUsername;

  @NonNull
  public final TextView onboardingFreedays;

  @NonNull
  public final TextView onboardingHeader;

  @NonNull
  public final TextView onboardingLoginForgotpwd;

  @NonNull
  public final TextView onboardingLoginRegisterUser;

  @NonNull
  public final LinearLayout onboardingLoginlayout;

  @NonNull
  public final TextView onboardingText;

  @NonNull
  public final TintedProgressBar progressLoading;

  private OnboardingLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull NoConnectionBinding noConnectionLayout,
      @NonNull TextInputEditText onbardingPassword, @NonNull TextInputEditText onbardingUsername,
      @NonNull TextView onboardingFreedays, @NonNull TextView onboardingHeader,
      @NonNull TextView onboardingLoginForgotpwd, @NonNull TextView onboardingLoginRegisterUser,
      @NonNull LinearLayout onboardingLoginlayout, @NonNull TextView onboardingText,
      @NonNull TintedProgressBar progressLoading) {
    this.rootView = rootView;
    this.noConnectionLayout = noConnectionLayout;
    this.onbardingPassword = onbardingPassword;
    this.onbardingUsername = onbardingUsername;
    this.onboardingFreedays = onboardingFreedays;
    this.onboardingHeader = onboardingHeader;
    this.onboardingLoginForgotpwd = onboardingLoginForgotpwd;
    this.onboardingLoginRegisterUser = onboardingLoginRegisterUser;
    this.onboardingLoginlayout = onboardingLoginlayout;
    this.onboardingText = onboardingText;
    this.progressLoading = progressLoading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Works for both attach modes, but attachToParent true requires a non-null parent, since addView
   * is then called on it.
   */
  @NonNull
  public static OnboardingLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets LayoutInflater build layout params from the parent
    // without adding the view yet.
    View root = inflater.inflate(R.layout.fragment_onboarding_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child still throws even though the root has already
    // been added to parent.
    return bind(root);
  }

  @NonNull
  public static OnboardingLoginBinding bind(@NonNull View rootView) {
    // id records the last required id tried, so the error path can report which lookup failed.
    int id;
    missingId: {
      id = R.id.no_connection_layout;
      View noConnectionLayout = ViewBindings.findChildViewById(rootView, id);
      if (noConnectionLayout == null) {
        break missingId;
      }
      // The null check above runs first, so NoConnectionBinding.bind only ever receives a view
      // that was actually found.
      NoConnectionBinding binding_noConnectionLayout = NoConnectionBinding.bind(noConnectionLayout);

      id = R.id.onbarding_password;
      TextInputEditText onbardingPassword = ViewBindings.findChildViewById(rootView, id);
      if (onbardingPassword == null) {
        break missingId;
      }

      id = R.id.onbarding_username;
      TextInputEditText onbardingUsername = ViewBindings.findChildViewById(rootView, id);
      if (onbardingUsername == null) {
        break missingId;
      }

      id = R.id.onboarding_freedays;
      TextView onboardingFreedays = ViewBindings.findChildViewById(rootView, id);
      if (onboardingFreedays == null) {
        break missingId;
      }

      id = R.id.onboarding_header;
      TextView onboardingHeader = ViewBindings.findChildViewById(rootView, id);
      if (onboardingHeader == null) {
        break missingId;
      }

      id = R.id.onboarding_login_forgotpwd;
      TextView onboardingLoginForgotpwd = ViewBindings.findChildViewById(rootView, id);
      if (onboardingLoginForgotpwd == null) {
        break missingId;
      }

      id = R.id.onboarding_login_register_user;
      TextView onboardingLoginRegisterUser = ViewBindings.findChildViewById(rootView, id);
      if (onboardingLoginRegisterUser == null) {
        break missingId;
      }

      id = R.id.onboarding_loginlayout;
      LinearLayout onboardingLoginlayout = ViewBindings.findChildViewById(rootView, id);
      if (onboardingLoginlayout == null) {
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

      // The cast requires the root to be a ConstraintLayout; otherwise ClassCastException is
      // thrown after all ten lookups pass.
      return new OnboardingLoginBinding((ConstraintLayout) rootView, binding_noConnectionLayout,
          onbardingPassword, onbardingUsername, onboardingFreedays, onboardingHeader,
          onboardingLoginForgotpwd, onboardingLoginRegisterUser, onboardingLoginlayout,
          onboardingText, progressLoading);
    }
    // Reached only through a break. If both onboarding_header and progress_loading are absent,
    // lookup order makes the message name onboarding_header.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
