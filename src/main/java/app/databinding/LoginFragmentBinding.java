/*
 * Binds the login screen's layout, which has a ConstraintLayout root, to typed fields for its
 * guidelines, text views, input fields, button and progress bar. inflate creates the tree and
 * hands it to bind. bind resolves thirteen ids in a fixed order and throws, naming the first one
 * it cannot find. Nothing is returned until every lookup has succeeded.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.views.TintedProgressBar;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

import com.google.android.material.textfield.TextInputEditText;

public final class LoginFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Field names do not always match the layout ids; bind fixes the mapping. For example, this
   * field comes from guideline10p_h, and usernameField comes from login_username.
   */
  @NonNull
  public final Guideline guideline10p;

  @NonNull
  public final Guideline guideline20p;

  @NonNull
  public final Guideline guideline80p;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final TextView freeDaysText;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final TextView forgotPasswordText;

  @NonNull
  public final LinearLayout loginLayout;

  @NonNull
  public final TextInputEditText passwordField;

  @NonNull
  public final TextView registerUserText;

  @NonNull
  public final TextView loginText;

  @NonNull
  public final TextInputEditText usernameField;

  @NonNull
  public final TintedProgressBar progressBar;

  private LoginFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline guideline10p,
      @NonNull Guideline guideline20p, @NonNull Guideline guideline80p,
      @NonNull Button loginButton, @NonNull TextView freeDaysText, @NonNull TextView headerText,
      @NonNull TextView forgotPasswordText, @NonNull LinearLayout loginLayout,
      @NonNull TextInputEditText passwordField, @NonNull TextView registerUserText,
      @NonNull TextView loginText, @NonNull TextInputEditText usernameField,
      @NonNull TintedProgressBar progressBar) {
    this.rootView = rootView;
    this.guideline10p = guideline10p;
    this.guideline20p = guideline20p;
    this.guideline80p = guideline80p;
    this.loginButton = loginButton;
    this.freeDaysText = freeDaysText;
    this.headerText = headerText;
    this.forgotPasswordText = forgotPasswordText;
    this.loginLayout = loginLayout;
    this.passwordField = passwordField;
    this.registerUserText = registerUserText;
    this.loginText = loginText;
    this.usernameField = usernameField;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The inflater receives parent only to build the root's layout params. The root is attached
   * through addView, so a null parent together with attachToParent set to true cannot work.
   */
  @NonNull
  public static LoginFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Takes a tree that has already been inflated; rootView must be a ConstraintLayout. Each lookup
   * searches the descendants of rootView for the id.
   */
  @NonNull
  public static LoginFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Order matters only for error reporting: if this guideline and the login button are both
      // missing, the message names guideline10p_h, since the first null breaks out of the block.
      id = R.id.guideline10p_h;
      Guideline guideline10p = ViewBindings.findChildViewById(rootView, id);
      if (guideline10p == null) {
        break missingId;
      }

      id = R.id.guideline20p;
      Guideline guideline20p = ViewBindings.findChildViewById(rootView, id);
      if (guideline20p == null) {
        break missingId;
      }

      id = R.id.guideline80p;
      Guideline guideline80p = ViewBindings.findChildViewById(rootView, id);
      if (guideline80p == null) {
        break missingId;
      }

      id = R.id.login_button;
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.login_freedays;
      TextView freeDaysText = ViewBindings.findChildViewById(rootView, id);
      if (freeDaysText == null) {
        break missingId;
      }

      id = R.id.login_header;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.login_login_forgotpwd;
      TextView forgotPasswordText = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordText == null) {
        break missingId;
      }

      id = R.id.login_loginlayout;
      LinearLayout loginLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginLayout == null) {
        break missingId;
      }

      id = R.id.login_password;
      // Both text input fields are typed TextInputEditText, so the layout must declare that class,
      // or a subclass, under these ids.
      TextInputEditText passwordField = ViewBindings.findChildViewById(rootView, id);
      if (passwordField == null) {
        break missingId;
      }

      id = R.id.login_register_user;
      TextView registerUserText = ViewBindings.findChildViewById(rootView, id);
      if (registerUserText == null) {
        break missingId;
      }

      id = R.id.login_text;
      TextView loginText = ViewBindings.findChildViewById(rootView, id);
      if (loginText == null) {
        break missingId;
      }

      id = R.id.login_username;
      TextInputEditText usernameField = ViewBindings.findChildViewById(rootView, id);
      if (usernameField == null) {
        break missingId;
      }

      // This is the last of the thirteen lookups; reaching the constructor below means every
      // required view was found.
      id = R.id.progress_loading;
      TintedProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups. A root of another type whose children are
      // all present therefore fails with ClassCastException instead of the missing-view exception.
      return new LoginFragmentBinding((ConstraintLayout) rootView, guideline10p, guideline20p,
          guideline80p, loginButton, freeDaysText, headerText, forgotPasswordText, loginLayout,
          passwordField, registerUserText, loginText, usernameField, progressBar);
    }
    // id still holds the value that failed, and getResourceName turns it into a readable name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
