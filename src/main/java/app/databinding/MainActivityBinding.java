/*
 * Binds the main activity layout, whose DrawerLayout root holds a bottom navigation bar, a
 * navigation drawer, content and player containers, a loading bar and an included app bar. The
 * inflate overloads read activity_main and pass the root to bind. bind resolves each child by id,
 * casts the root for the drawerLayout field, and binds the app-bar include through
 * AppBarToolbarBinding. Any missing id stops bind with an exception naming that id, so callers
 * either get every field set or no binding at all.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.views.TintedProgressBar;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

public final class MainActivityBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final FrameLayout contentContainer;

  /**
   * Same object as the root view; bind fills both from the one root.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final FrameLayout minifiedPlayerContainer;

  @NonNull
  public final NavigationView navigationView;

  @NonNull
  public final TintedProgressBar progressLoading;

  /**
   * Despite its name this is the FrameLayout found under R.id.root_layout; getRoot returns the
   * DrawerLayout.
   */
  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final AppBarToolbarBinding toolbarInclude;

  private MainActivityBinding(@NonNull DrawerLayout rootView,
      @NonNull BottomNavigationView bottomNavigation, @NonNull FrameLayout contentContainer,
      @NonNull DrawerLayout drawerLayout, @NonNull FrameLayout minifiedPlayerContainer,
      @NonNull NavigationView navigationView, @NonNull TintedProgressBar progressLoading,
      @NonNull FrameLayout rootLayout, @NonNull AppBarToolbarBinding toolbarInclude) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
    this.contentContainer = contentContainer;
    this.drawerLayout = drawerLayout;
    this.minifiedPlayerContainer = minifiedPlayerContainer;
    this.navigationView = navigationView;
    this.progressLoading = progressLoading;
    this.rootLayout = rootLayout;
    this.toolbarInclude = toolbarInclude;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent and false means the root is neither attached nor given layout params
    // by a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActivityBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.bottom_navigation;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.contentContainer;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      // Cast between two lookups with no id change; a root that is not a DrawerLayout throws
      // ClassCastException here, after bottom_navigation and contentContainer have been found.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.minifiedPlayerContainer;
      FrameLayout minifiedPlayerContainer = ViewBindings.findChildViewById(rootView, id);
      if (minifiedPlayerContainer == null) {
        break missingId;
      }

      id = R.id.nav_view;
      NavigationView navigationView = ViewBindings.findChildViewById(rootView, id);
      if (navigationView == null) {
        break missingId;
      }

      id = R.id.progress_loading;
      TintedProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
        break missingId;
      }

      id = R.id.root_layout;
      FrameLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.toolbar_include;
      View toolbarInclude = ViewBindings.findChildViewById(rootView, id);
      if (toolbarInclude == null) {
        break missingId;
      }
      // The include must be an AppBarLayout containing all of AppBarToolbarBinding's ids, or that
      // bind throws with the inner missing id.
      AppBarToolbarBinding binding_toolbarInclude = AppBarToolbarBinding.bind(toolbarInclude);

      return new MainActivityBinding((DrawerLayout) rootView, bottomNavigation, contentContainer,
          drawerLayout, minifiedPlayerContainer, navigationView, progressLoading, rootLayout,
          binding_toolbarInclude);
    }
    // Reached only by a break, so id comes from the failed lookup; if nav_view is absent but
    // bottom_navigation, contentContainer and minifiedPlayerContainer are found, the message names
    // R.id.nav_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
