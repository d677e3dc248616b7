/*
 * Wraps the fragment_accessibility layout's coordinator, header, loading indicator and list in
 * final typed fields. inflate builds the layout and hands its root to bind. bind looks up each
 * required child by id and throws a NullPointerException naming the first one it cannot find.
 * Otherwise it casts the root to ConstraintLayout and passes everything to the private
 * constructor, so an instance only exists once all four views were found.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.views.TintedProgressBar;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

public final class AccessibilityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CoordinatorLayout accessibilityCoordinator;

  @NonNull
  public final TextView accessibilityHeader;

  @NonNull
  public final TintedProgressBar progressLoading;

  @NonNull
  public final RecyclerView recyclerView;

  private AccessibilityBinding(@NonNull ConstraintLayout rootView,
      @NonNull CoordinatorLayout accessibilityCoordinator, @NonNull TextView accessibilityHeader,
      @NonNull TintedProgressBar progressLoading, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.accessibilityCoordinator = accessibilityCoordinator;
    this.accessibilityHeader = accessibilityHeader;
    this.progressLoading = progressLoading;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccessibilityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets layout parameters that fit it, but attaching is always
    // done by hand below. With true here, inflate would return the parent rather than the layout's
    // root.
    View root = inflater.inflate(R.layout.fragment_accessibility, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccessibilityBinding bind(@NonNull View rootView) {
    // Each required view's id is recorded before its lookup so a missing one can be reported.
    int id;
    missingId: {
      id = R.id.accessibility_coordinator;
      CoordinatorLayout accessibilityCoordinator = ViewBindings.findChildViewById(rootView, id);
      if (accessibilityCoordinator == null) {
        break missingId;
      }

      id = R.id.accessibility_header;
      TextView accessibilityHeader = ViewBindings.findChildViewById(rootView, id);
      if (accessibilityHeader == null) {
        break missingId;
      }

      id = R.id.progress_loading;
      TintedProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is cast only after all four lookups succeed, so a root that is not a
      // ConstraintLayout throws ClassCastException instead of the missing-view error.
      return new AccessibilityBinding((ConstraintLayout) rootView, accessibilityCoordinator,
          accessibilityHeader, progressLoading, recyclerView);
    }
    // id still holds the id of the failed lookup, because each break leaves the block right after
    // that id was assigned. getResourceName turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
