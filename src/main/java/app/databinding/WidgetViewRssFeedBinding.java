/*
 * Binds a WidgetViewRssFeed root to two included layouts: a no-connection header and the feed
 * widget content. bind finds each include by id and wraps them in NoConnectionHeaderBinding and
 * WidgetRssfeedBinding. If an id is not found, it throws a NullPointerException naming the first
 * missing one.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewRssFeed;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

public final class WidgetViewRssFeedBinding implements ViewBinding {
  @NonNull
  private final WidgetViewRssFeed rootView;

  @NonNull
  public final NoConnectionHeaderBinding noConnectionLayout;

  /**
   * Bound from the view with id widget, not from one named content.
   */
  @NonNull
  public final WidgetRssfeedBinding content;

  private WidgetViewRssFeedBinding(@NonNull WidgetViewRssFeed rootView,
      @NonNull NoConnectionHeaderBinding noConnectionLayout, @NonNull WidgetRssfeedBinding content) {
    this.rootView = rootView;
    this.noConnectionLayout = noConnectionLayout;
    this.content = content;
  }

  @Override
  @NonNull
  public WidgetViewRssFeed getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetViewRssFeedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.no_connection_layout;
      View noConnectionLayout = ViewBindings.findChildViewById(rootView, id);
      if (noConnectionLayout == null) {
        break missingId;
      }
      NoConnectionHeaderBinding binding_noConnectionLayout = NoConnectionHeaderBinding.bind(noConnectionLayout);

      // Checked only after the header include was found and bound; a missing widget id is reported
      // by its own name.
      id = R.id.widget;
      View content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }
      WidgetRssfeedBinding binding_widget = WidgetRssfeedBinding.bind(content);

      // rootView must be a WidgetViewRssFeed, or the cast throws ClassCastException.
      return new WidgetViewRssFeedBinding((WidgetViewRssFeed) rootView, binding_noConnectionLayout,
          binding_widget);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
