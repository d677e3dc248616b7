/*
 * Binds a web-view widget whose root is a WidgetViewWebView and whose only stored child is an
 * included no-connection layout, kept as a NoConnectionHeaderBinding. bind finds the include by
 * id, wraps it and casts the root; a missing include throws a NullPointerException naming its id.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewWebView;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

public final class WebViewWidgetBinding implements ViewBinding {
  @NonNull
  private final WidgetViewWebView rootView;

  @NonNull
  public final NoConnectionHeaderBinding noConnection;

  private WebViewWidgetBinding(@NonNull WidgetViewWebView rootView,
      @NonNull NoConnectionHeaderBinding noConnection) {
    this.rootView = rootView;
    this.noConnection = noConnection;
  }

  @Override
  @NonNull
  public WidgetViewWebView getRoot() {
    return rootView;
  }

  @NonNull
  public static WebViewWidgetBinding bind(@NonNull View rootView) {
    // Each required view's id is recorded before its lookup so a missing one can be reported.
    int id;
    missingId: {
      id = R.id.no_connection_layout;
      View noConnection = ViewBindings.findChildViewById(rootView, id);
      if (noConnection == null) {
        break missingId;
      }
      NoConnectionHeaderBinding binding_noConnection = NoConnectionHeaderBinding.bind(noConnection);

      // A root that is not a WidgetViewWebView throws ClassCastException here, after the include
      // has already been found and bound.
      return new WebViewWidgetBinding((WidgetViewWebView) rootView, binding_noConnection);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
