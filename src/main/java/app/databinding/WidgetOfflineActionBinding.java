/*
 * Binds a root of type WidgetViewOfflineAction and wraps its child with id widget in a nested
 * WidgetSudokuBinding. bind is the only factory. It throws a NullPointerException naming the
 * widget id when that child is absent and otherwise returns the binding.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewOfflineAction;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

public final class WidgetOfflineActionBinding implements ViewBinding {
  @NonNull
  private final WidgetViewOfflineAction rootView;

  /**
   * Holds the nested binding, not the raw child view.
   */
  @NonNull
  public final WidgetSudokuBinding offlineWidget;

  private WidgetOfflineActionBinding(@NonNull WidgetViewOfflineAction rootView,
      @NonNull WidgetSudokuBinding offlineWidget) {
    this.rootView = rootView;
    this.offlineWidget = offlineWidget;
  }

  @Override
  @NonNull
  public WidgetViewOfflineAction getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetOfflineActionBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported.
    int id;
    missingId: {
      id = R.id.widget;
      View offlineWidget = ViewBindings.findChildViewById(rootView, id);
      if (offlineWidget == null) {
        break missingId;
      }
      WidgetSudokuBinding binding_widget = WidgetSudokuBinding.bind(offlineWidget);

      // The root is cast only after the nested bind has run, so a wrong root type fails here with
      // a ClassCastException.
      return new WidgetOfflineActionBinding((WidgetViewOfflineAction) rootView, binding_widget);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
