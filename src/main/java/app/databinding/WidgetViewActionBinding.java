/*
 * Binds a view tree rooted at a WidgetViewAction whose one required child is an include with the
 * id widget, exposed as an ActionWidgetBinding. bind finds that include, binds it, and only then
 * casts the root.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewAction;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

public final class WidgetViewActionBinding implements ViewBinding {
  @NonNull
  private final WidgetViewAction rootView;

  /**
   * Holds the binding of the included action widget; that layout's views are reached through it.
   */
  @NonNull
  public final ActionWidgetBinding widget;

  private WidgetViewActionBinding(@NonNull WidgetViewAction rootView,
      @NonNull ActionWidgetBinding widget) {
    this.rootView = rootView;
    this.widget = widget;
  }

  @Override
  @NonNull
  public WidgetViewAction getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetViewActionBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below.
    int id;
    missingId: {
      id = R.id.widget;
      View widget = ViewBindings.findChildViewById(rootView, id);
      if (widget == null) {
        break missingId;
      }
      // ActionWidgetBinding.bind can throw when a view inside the include is missing.
      ActionWidgetBinding binding_widget = ActionWidgetBinding.bind(widget);

      return new WidgetViewActionBinding((WidgetViewAction) rootView, binding_widget);
    }
    // With only one lookup, id is always R.id.widget when this line runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
