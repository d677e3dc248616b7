/*
 * Wraps the root ConstraintLayout of the fragment_appauth layout behind the ViewBinding interface.
 * inflate builds the view tree and hands it to bind. This layout exposes no child views by ID, so
 * bind only checks for null and casts the root.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import at.apa.pdfwlclient.vrm_zentralhessen.R;

public final class AppAuthFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private AppAuthFragmentBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppAuthFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, with parent used only for layout params, then attaches explicitly; parent
    // must be non-null when attachToParent is true, or addView throws.
    View root = inflater.inflate(R.layout.fragment_appauth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppAuthFragmentBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new AppAuthFragmentBinding((ConstraintLayout) rootView);
  }
}
