/*
 * Binds a view tree rooted at a WidgetViewLatestIssuesPager and exposes bindings for a
 * no-connection header, the latest-issues content and a measurement view. bind looks up each
 * include in turn, binds it at once, and finally casts the root. Either the first absent include
 * or the first failing nested bind stops it.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewLatestIssuesPager;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

public final class LatestIssuesPagerWidgetBinding implements ViewBinding {
  @NonNull
  private final WidgetViewLatestIssuesPager rootView;

  @NonNull
  public final NoConnectionHeaderBinding noConnectionWidget;

  /**
   * Holds the binding of the view whose id is widget, bound as WidgetLatestIssuesBinding rather
   * than the LatestIssuesWidgetBinding that the list binding uses for the same id.
   */
  @NonNull
  public final WidgetLatestIssuesBinding content;

  @NonNull
  public final MeasurementBinding widgetMeasurement;

  private LatestIssuesPagerWidgetBinding(@NonNull WidgetViewLatestIssuesPager rootView,
      @NonNull NoConnectionHeaderBinding noConnectionWidget,
      @NonNull WidgetLatestIssuesBinding content, @NonNull MeasurementBinding widgetMeasurement) {
    this.rootView = rootView;
    this.noConnectionWidget = noConnectionWidget;
    this.content = content;
    this.widgetMeasurement = widgetMeasurement;
  }

  @Override
  @NonNull
  public WidgetViewLatestIssuesPager getRoot() {
    return rootView;
  }

  @NonNull
  public static LatestIssuesPagerWidgetBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below.
    int id;
    missingId: {
      // The ids here are noConnectionWidget and widgetMeasurement in camel case, while widget
      // keeps its plain name; the layout must use exactly these.
      id = R.id.noConnectionWidget;
      View noConnectionWidget = ViewBindings.findChildViewById(rootView, id);
      if (noConnectionWidget == null) {
        break missingId;
      }
      NoConnectionHeaderBinding binding_noConnectionWidget = NoConnectionHeaderBinding.bind(noConnectionWidget);

      id = R.id.widget;
      View content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }
      // binding_widget is the value the content field receives.
      WidgetLatestIssuesBinding binding_widget = WidgetLatestIssuesBinding.bind(content);

      id = R.id.widgetMeasurement;
      View widgetMeasurement = ViewBindings.findChildViewById(rootView, id);
      if (widgetMeasurement == null) {
        break missingId;
      }
      MeasurementBinding binding_widgetMeasurement = MeasurementBinding.bind(widgetMeasurement);

      // The root is cast to WidgetViewLatestIssuesPager only after all three includes were found
      // and bound.
      return new LatestIssuesPagerWidgetBinding((WidgetViewLatestIssuesPager) rootView,
          binding_noConnectionWidget, binding_widget, binding_widgetMeasurement);
    }
    // id holds the id of the include that was not found, in the lookup order noConnectionWidget,
    // widget, widgetMeasurement.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
