/*
 * Binds a top-article widget whose root is a WidgetViewTopArticle, keeping two included layouts as
 * nested bindings instead of single views. bind finds each include's root by id and wraps it with
 * its own binding class. It throws a NullPointerException naming the first id it cannot find.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewTopArticle;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

public final class TopArticleWidgetBinding implements ViewBinding {
  @NonNull
  private final WidgetViewTopArticle rootView;

  @NonNull
  public final NoConnectionHeaderBinding noConnection;

  @NonNull
  public final TopArticlesWidgetBinding widget;

  private TopArticleWidgetBinding(@NonNull WidgetViewTopArticle rootView,
      @NonNull NoConnectionHeaderBinding noConnection, @NonNull TopArticlesWidgetBinding widget) {
    this.rootView = rootView;
    this.noConnection = noConnection;
    this.widget = widget;
  }

  @Override
  @NonNull
  public WidgetViewTopArticle getRoot() {
    return rootView;
  }

  @NonNull
  public static TopArticleWidgetBinding bind(@NonNull View rootView) {
    // Each required view's id is recorded before its lookup so a missing one can be reported.
    int id;
    // The no-connection include is found and bound before the widget include is looked up, so that
    // nested bind runs first. A missing widget id is reported only after it succeeds.
    missingId: {
      id = R.id.no_connection_layout;
      View noConnection = ViewBindings.findChildViewById(rootView, id);
      if (noConnection == null) {
        break missingId;
      }
      NoConnectionHeaderBinding binding_noConnection = NoConnectionHeaderBinding.bind(noConnection);

      id = R.id.widget;
      View widget = ViewBindings.findChildViewById(rootView, id);
      if (widget == null) {
        break missingId;
      }
      TopArticlesWidgetBinding binding_widget = TopArticlesWidgetBinding.bind(widget);

      // The root is cast to the custom widget view only after both includes are bound.
      return new TopArticleWidgetBinding((WidgetViewTopArticle) rootView, binding_noConnection,
          binding_widget);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
