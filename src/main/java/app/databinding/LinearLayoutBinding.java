/*
 * Wraps a LinearLayout root and exposes it twice, through getRoot and as body; there is no inflate
 * method, so bind needs an already inflated view.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LinearLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout body;

  private LinearLayoutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout body) {
    this.rootView = rootView;
    this.body = body;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LinearLayoutBinding bind(@NonNull View rootView) {
    // Gives a NullPointerException with the message rootView before either cast runs.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    LinearLayout body = (LinearLayout) rootView;

    return new LinearLayoutBinding((LinearLayout) rootView, body);
  }
}
