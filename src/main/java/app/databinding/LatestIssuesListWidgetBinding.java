/*
 * Binds a view tree rooted at a WidgetViewLatestIssuesList and exposes three included layouts,
 * each as its own binding: a no-connection header, the issues widget and a measurement view. bind
 * finds each include by id and binds it at once, so a child missing inside an include throws from
 * that nested bind. There is no inflate here, so the root view must already exist.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewLatestIssuesList;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

public final class LatestIssuesListWidgetBinding implements ViewBinding {
  @NonNull
  private final WidgetViewLatestIssuesList rootView;

  @NonNull
  public final NoConnectionHeaderBinding noConnectionWidget;

  @NonNull
  public final LatestIssuesWidgetBinding widget;

  @NonNull
  public final MeasurementBinding widgetMeasurement;

  private LatestIssuesListWidgetBinding(@NonNull WidgetViewLatestIssuesList rootView,
      @NonNull NoConnectionHeaderBinding noConnectionWidget,
      @NonNull LatestIssuesWidgetBinding widget, @NonNull MeasurementBinding widgetMeasurement) {
    this.rootView = rootView;
    this.noConnectionWidget = noConnectionWidget;
    this.widget = widget;
    this.widgetMeasurement = widgetMeasurement;
  }

  @Override
  @NonNull
  public WidgetViewLatestIssuesList getRoot() {
    return rootView;
  }

  @NonNull
  public static LatestIssuesListWidgetBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below.
    int id;
    missingId: {
      id = R.id.no_connection_widget;
      // These ids use underscores, such as no_connection_widget and widget_measurement. The pager
      // binding looks up camel-case ids, so the two layouts cannot be swapped.
      View noConnectionWidget = ViewBindings.findChildViewById(rootView, id);
      if (noConnectionWidget == null) {
        break missingId;
      }
      // The nested bind runs before the next lookup, so its errors are reported ahead of any
      // include that is missing later in the order.
      NoConnectionHeaderBinding binding_noConnectionWidget = NoConnectionHeaderBinding.bind(noConnectionWidget);

      id = R.id.widget;
      View widget = ViewBindings.findChildViewById(rootView, id);
      if (widget == null) {
        break missingId;
      }
      LatestIssuesWidgetBinding binding_widget = LatestIssuesWidgetBinding.bind(widget);

      id = R.id.widget_measurement;
      View widgetMeasurement = ViewBindings.findChildViewById(rootView, id);
      if (widgetMeasurement == null) {
        break missingId;
      }
      MeasurementBinding binding_widgetMeasurement = MeasurementBinding.bind(widgetMeasurement);

      // The root is cast to WidgetViewLatestIssuesList only after all three includes were bound.
      return new LatestIssuesListWidgetBinding((WidgetViewLatestIssuesList) rootView,
          binding_noConnectionWidget, binding_widget, binding_widgetMeasurement);
    }
    // id names the include that was absent; for example, it is R.id.widget when only that include
    // is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
