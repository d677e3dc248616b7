/*
 * Binds a FrameLayout whose only required child is the measurement text view. There is bind but no
 * inflate, so callers must pass a view tree they have already built themselves.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.vrm_zentralhessen.R;

public final class MeasurementBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TextView measurementText;

  private MeasurementBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container,
      @NonNull TextView measurementText) {
    this.rootView = rootView;
    this.container = container;
    this.measurementText = measurementText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeasurementBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // container is the root itself, cast before the lookup. A root that is not a FrameLayout
      // therefore fails with ClassCastException rather than the missing-view exception.
      FrameLayout container = (FrameLayout) rootView;
      id = R.id.tv_measurement;
      TextView measurementText = ViewBindings.findChildViewById(rootView, id);
      if (measurementText == null) {
        break missingId;
      }

      return new MeasurementBinding((FrameLayout) rootView, container, measurementText);
    }
    // Only tv_measurement can be named here, because it is the sole lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
