/*
 * Wraps an inflated activity_accessibility_settings layout and exposes its FrameLayout root
 * together with bindings for two included layouts: the expanded audio settings panel and the
 * toolbar. inflate creates the tree without attaching it and passes it to bind. bind finds both
 * includes and builds their nested bindings before it constructs this object.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.vrm_zentralhessen.R;

public final class AccessibilitySettingsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Refers to the same FrameLayout object as rootView, exposed publicly under this name.
   */
  @NonNull
  public final FrameLayout layout;

  @NonNull
  public final AudioSettingsExpandedBinding settingsLayout;

  @NonNull
  public final AppBarToolbarBinding toolbar;

  private AccessibilitySettingsBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout layout,
      @NonNull AudioSettingsExpandedBinding settingsLayout, @NonNull AppBarToolbarBinding toolbar) {
    this.rootView = rootView;
    this.layout = layout;
    this.settingsLayout = settingsLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccessibilitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccessibilitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root here; attaching happens below only on request, and
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_accessibility_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccessibilitySettingsBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a FrameLayout fails with
      // ClassCastException instead of the missing-view error.
      FrameLayout layout = (FrameLayout) rootView;

      id = R.id.settings_layout;
      View settingsLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingsLayout == null) {
        break missingId;
      }
      // Binding the included settings panel checks that layout's own children, so it can throw
      // before the toolbar is even looked up.
      AudioSettingsExpandedBinding binding_settingsLayout = AudioSettingsExpandedBinding.bind(settingsLayout);

      // The toolbar include is found by the id toolbarinclude, not by the field's name, so the
      // layout must keep that id.
      id = R.id.toolbarinclude;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      AppBarToolbarBinding binding_toolbar = AppBarToolbarBinding.bind(toolbar);

      return new AccessibilitySettingsBinding((FrameLayout) rootView, layout,
          binding_settingsLayout, binding_toolbar);
    }
    // id holds whichever of the two include ids was being resolved when the break happened.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
