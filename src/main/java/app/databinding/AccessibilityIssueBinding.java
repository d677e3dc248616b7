/*
 * Wraps an inflated activity_accessibility_issue layout in one object that holds final, typed
 * references to its header text, loading bar, RecyclerView and toolbar include. Callers can go
 * through inflate, which builds the view tree and passes it to bind, or they can call bind on a
 * tree that already exists. bind looks up every child once, so later code reads the fields
 * directly with no further searching. getRoot returns the root that bind cast to LinearLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.views.TintedProgressBar;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

/**
 * Binds the activity_accessibility_issue layout. The toolbar include gets an AppBarToolbarBinding.
 */
public final class AccessibilityIssueBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView accessibilityIssueHeader;

  @NonNull
  public final TintedProgressBar progressLoading;

  @NonNull
  public final RecyclerView ressortRecyclerView;

  /**
   * Holds the binding of the included toolbar layout rather than its root view, so the toolbar's
   * own children are reached through this object.
   */
  @NonNull
  public final AppBarToolbarBinding toolbarContainer;

  private AccessibilityIssueBinding(@NonNull LinearLayout rootView,
      @NonNull TextView accessibilityIssueHeader, @NonNull TintedProgressBar progressLoading,
      @NonNull RecyclerView ressortRecyclerView, @NonNull AppBarToolbarBinding toolbarContainer) {
    this.rootView = rootView;
    this.accessibilityIssueHeader = accessibilityIssueHeader;
    this.progressLoading = progressLoading;
    this.ressortRecyclerView = ressortRecyclerView;
    this.toolbarContainer = toolbarContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccessibilityIssueBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the returned root gets no parent layout params
    // and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccessibilityIssueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the root, while a non-null parent still
    // supplies layout params; the attach is done by hand below. With attachToParent true, parent
    // must not be null, since addView is then called on it.
    View root = inflater.inflate(R.layout.activity_accessibility_issue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccessibilityIssueBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below.
    int id;
    // id always holds the last id tried, so after a break it names the view that was not found.
    // The lookups run in a fixed order, so if several views are absent, the first one in that
    // order is reported.
    missingId: {
      id = R.id.accessibility_issue_header;
      TextView accessibilityIssueHeader = ViewBindings.findChildViewById(rootView, id);
      if (accessibilityIssueHeader == null) {
        break missingId;
      }

      id = R.id.progress_loading;
      TintedProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
        break missingId;
      }

      id = R.id.ressortRecyclerview;
      RecyclerView ressortRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (ressortRecyclerView == null) {
        break missingId;
      }

      id = R.id.toolbarContainer;
      View toolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }
      // Binding the include's root can itself throw when a child inside the toolbar layout is
      // absent.
      AppBarToolbarBinding binding_toolbarContainer = AppBarToolbarBinding.bind(toolbarContainer);

      // The cast requires the root to be a LinearLayout, and it runs only after all four children
      // were found.
      return new AccessibilityIssueBinding((LinearLayout) rootView, accessibilityIssueHeader,
          progressLoading, ressortRecyclerView, binding_toolbarContainer);
    }
    // Example: if progress_loading is absent, id still equals R.id.progress_loading, and the
    // message ends with its full resource name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
