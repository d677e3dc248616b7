/*
 * Binds the in-app web view screen: a RelativeLayout root with a WebView, a loading bar, an
 * included no-connection header and an included app bar. Both inflate overloads end in bind. bind
 * looks up each child by id in the order the fields are declared and builds the nested header and
 * app-bar bindings from the views it finds. It throws naming the first id it cannot resolve.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.views.TintedProgressBar;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

public final class InAppWebViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final WebView webView;

  @NonNull
  public final NoConnectionHeaderBinding noConnectionLayout;

  @NonNull
  public final TintedProgressBar progressLoading;

  /**
   * Gives access to the toolbar and tabs of the included app bar; AppBarToolbarBinding.bind also
   * requires every view it expects, so a partial include fails here.
   */
  @NonNull
  public final AppBarToolbarBinding toolbarInclude;

  private InAppWebViewBinding(@NonNull RelativeLayout rootView, @NonNull WebView webView,
      @NonNull NoConnectionHeaderBinding noConnectionLayout,
      @NonNull TintedProgressBar progressLoading, @NonNull AppBarToolbarBinding toolbarInclude) {
    this.rootView = rootView;
    this.webView = webView;
    this.noConnectionLayout = noConnectionLayout;
    this.progressLoading = progressLoading;
    this.toolbarInclude = toolbarInclude;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InAppWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InAppWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_inappwebview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InAppWebViewBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.inapp_webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.no_connection_layout;
      View noConnectionLayout = ViewBindings.findChildViewById(rootView, id);
      if (noConnectionLayout == null) {
        break missingId;
      }
      NoConnectionHeaderBinding binding_noConnectionLayout = NoConnectionHeaderBinding.bind(noConnectionLayout);

      id = R.id.progress_loading;
      TintedProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
        break missingId;
      }

      id = R.id.toolbar_include;
      View toolbarInclude = ViewBindings.findChildViewById(rootView, id);
      if (toolbarInclude == null) {
        break missingId;
      }
      // The view under toolbar_include must itself be an AppBarLayout, because
      // AppBarToolbarBinding.bind casts its root to that type.
      AppBarToolbarBinding binding_toolbarInclude = AppBarToolbarBinding.bind(toolbarInclude);

      return new InAppWebViewBinding((RelativeLayout) rootView, webView,
          binding_noConnectionLayout, progressLoading, binding_toolbarInclude);
    }
    // id still holds the value from the failed lookup; for a missing web view the message names
    // R.id.inapp_webView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
