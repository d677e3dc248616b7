/*
 * Binds a root of type WidgetViewPodcast whose two required children are each wrapped in a nested
 * binding. The view with id no_connection_layout goes into a NoConnectionHeaderBinding, and the
 * view with id widget goes into a WidgetPodcastBinding2. bind is the only factory and checks
 * no_connection_layout first, so that id is the one reported when both children are missing.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewPodcast;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

public final class WidgetPodcastBinding implements ViewBinding {
  @NonNull
  private final WidgetViewPodcast rootView;

  @NonNull
  public final NoConnectionHeaderBinding noConnectionLayout;

  @NonNull
  public final WidgetPodcastBinding2 widget;

  private WidgetPodcastBinding(@NonNull WidgetViewPodcast rootView,
      @NonNull NoConnectionHeaderBinding noConnectionLayout,
      @NonNull WidgetPodcastBinding2 widget) {
    this.rootView = rootView;
    this.noConnectionLayout = noConnectionLayout;
    this.widget = widget;
  }

  @Override
  @NonNull
  public WidgetViewPodcast getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetPodcastBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported.
    int id;
    missingId: {
      id = R.id.no_connection_layout;
      View noConnectionLayout = ViewBindings.findChildViewById(rootView, id);
      if (noConnectionLayout == null) {
        break missingId;
      }
      // This nested bind runs before the widget lookup, so it runs even when the widget view later
      // turns out to be missing.
      NoConnectionHeaderBinding binding_noConnectionLayout = NoConnectionHeaderBinding.bind(noConnectionLayout);

      id = R.id.widget;
      View widget = ViewBindings.findChildViewById(rootView, id);
      if (widget == null) {
        break missingId;
      }
      WidgetPodcastBinding2 binding_widget = WidgetPodcastBinding2.bind(widget);

      return new WidgetPodcastBinding((WidgetViewPodcast) rootView, binding_noConnectionLayout,
          binding_widget);
    }
    // id is the lookup that failed; it is turned into its package:id/name resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
