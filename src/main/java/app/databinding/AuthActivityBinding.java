/*
 * Binds the activity_auth layout: a ConstraintLayout root holding an included toolbar and a
 * WebView. inflate creates the layout and hands it to bind, which finds both views by id and wraps
 * the toolbar include in AppBarToolbarBinding. If an id is not found, bind throws a
 * NullPointerException with the resource name of the first missing one.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.vrm_zentralhessen.R;

public final class AuthActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarToolbarBinding toolbarContainer;

  @NonNull
  public final WebView webView;

  private AuthActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarToolbarBinding toolbarContainer, @NonNull WebView webView) {
    this.rootView = rootView;
    this.toolbarContainer = toolbarContainer;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AuthActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuthActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the layout root is returned; parent only provides layout params, and
    // attaching happens in the next step when requested.
    View root = inflater.inflate(R.layout.activity_auth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuthActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.toolbar_container;
      View toolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }
      // The toolbar is wrapped before the WebView is checked, so a missing webView is still
      // reported by its own id.
      AppBarToolbarBinding binding_toolbarContainer = AppBarToolbarBinding.bind(toolbarContainer);

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, or the cast throws ClassCastException.
      return new AuthActivityBinding((ConstraintLayout) rootView, binding_toolbarContainer,
          webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
