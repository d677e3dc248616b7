/*
 * Wraps the inflated article reader layout and exposes its required child views as final fields;
 * the layout's root is a DrawerLayout. Both inflate overloads inflate the layout and then call
 * bind, and bind can also take a root that was inflated elsewhere. bind looks up each child in a
 * fixed order and stops at the first one it cannot find, throwing a NullPointerException that
 * names that id. Only when every child is found does it build the binding, and it also binds the
 * included toolbar into its own AppBarToolbarBinding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.views.AnimatedProgressBar;
import at.apa.pdfwlclient.views.OrientationAwareRecyclerView;
import at.apa.pdfwlclient.views.TintedProgressBar;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

import com.google.android.material.navigation.NavigationView;

public final class ActivityArticleReaderBinding implements ViewBinding {
  /**
   * Same object as articlereaderRoot, because bind passes the cast root for both; getRoot returns
   * it.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final ConstraintLayout articlereaderContent;

  @NonNull
  public final DrawerLayout articlereaderRoot;

  @NonNull
  public final NavigationView articlereaderNavigationview;

  @NonNull
  public final AnimatedProgressBar progressBar;

  @NonNull
  public final OrientationAwareRecyclerView recyclerView;

  /**
   * Found among the root's children by the id articlereader_root, so it is a different view from
   * articlereaderRoot, which is the root itself.
   */
  @NonNull
  public final CoordinatorLayout articlereaderRoot2;

  @NonNull
  public final FrameLayout minifiedPlayerContainer;

  @NonNull
  public final TintedProgressBar progressLoading;

  /**
   * Holds a nested binding built from the view with id toolbarContainer, not that view itself, so
   * the toolbar's own views are reached through it.
   */
  @NonNull
  public final AppBarToolbarBinding toolbar;

  private ActivityArticleReaderBinding(@NonNull DrawerLayout rootView,
      @NonNull ConstraintLayout articlereaderContent,
      @NonNull DrawerLayout articlereaderRoot,
      @NonNull NavigationView articlereaderNavigationview,
      @NonNull AnimatedProgressBar progressBar,
      @NonNull OrientationAwareRecyclerView recyclerView,
      @NonNull CoordinatorLayout articlereaderRoot2, @NonNull FrameLayout minifiedPlayerContainer,
      @NonNull TintedProgressBar progressLoading, @NonNull AppBarToolbarBinding toolbar) {
    this.rootView = rootView;
    this.articlereaderContent = articlereaderContent;
    this.articlereaderRoot = articlereaderRoot;
    this.articlereaderNavigationview = articlereaderNavigationview;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.articlereaderRoot2 = articlereaderRoot2;
    this.minifiedPlayerContainer = minifiedPlayerContainer;
    this.progressLoading = progressLoading;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityArticleReaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout's root gets no layout params derived from a parent
    // and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityArticleReaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent with false so the inflater can build layout params from parent, while
    // attaching is done by hand below; when attachToParent is true, parent must be non-null or
    // addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_articlereader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityArticleReaderBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported.
    int id;
    missingId: {
      // Lookups run in this order, so when several views are missing the exception names the first
      // missing one in this sequence.
      id = R.id.articlereader_content;
      ConstraintLayout articlereaderContent = ViewBindings.findChildViewById(rootView, id);
      if (articlereaderContent == null) {
        break missingId;
      }

      // The root itself serves as articlereaderRoot; a root that is not a DrawerLayout fails here
      // with a ClassCastException rather than with the missing-view error.
      DrawerLayout articlereaderRoot = (DrawerLayout) rootView;

      id = R.id.articlereader_navigationview;
      NavigationView articlereaderNavigationview = ViewBindings.findChildViewById(rootView, id);
      if (articlereaderNavigationview == null) {
        break missingId;
      }

      id = R.id.articlereader_progress_bar;
      AnimatedProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.articlereader_recyclerview;
      OrientationAwareRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.articlereader_root;
      CoordinatorLayout articlereaderRoot2 = ViewBindings.findChildViewById(rootView, id);
      if (articlereaderRoot2 == null) {
        break missingId;
      }

      id = R.id.minifiedPlayerContainer;
      FrameLayout minifiedPlayerContainer = ViewBindings.findChildViewById(rootView, id);
      if (minifiedPlayerContainer == null) {
        break missingId;
      }

      id = R.id.progress_loading;
      TintedProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
        break missingId;
      }

      id = R.id.toolbarContainer;
      // Fetched as a plain View because AppBarToolbarBinding.bind builds the nested toolbar
      // binding from it.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      AppBarToolbarBinding binding_toolbarContainer = AppBarToolbarBinding.bind(toolbar);

      return new ActivityArticleReaderBinding((DrawerLayout) rootView, articlereaderContent,
          articlereaderRoot, articlereaderNavigationview, progressBar,
          recyclerView, articlereaderRoot2, minifiedPlayerContainer, progressLoading,
          binding_toolbarContainer);
    }
    // Reached only through break missingId, so id still holds the failed lookup; getResourceName
    // turns it into a package:id/name string, e.g. one ending in id/progress_loading when that
    // view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
