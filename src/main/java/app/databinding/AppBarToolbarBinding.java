/*
 * Wraps an app-bar layout whose root is an AppBarLayout and exposes its toolbar, three tab layouts
 * and two snack views as typed fields. The static bind method is the only way to build an
 * instance. It checks the root's type, looks up each child by id in a fixed order, and binds the
 * two snack views through their own binding classes. It then either returns an object with every
 * field set or throws naming the first id it could not find. Other bindings, such as the main
 * activity and web view bindings, call bind on an included view to reach these same fields.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.vrm_zentralhessen.R;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public final class AppBarToolbarBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  /**
   * Same object as rootView; bind casts the one root view once for each of the two fields.
   */
  @NonNull
  public final AppBarLayout appBar;

  /**
   * Holds a nested binding rather than a view; its root is the child found under
   * R.id.maintenance_snack.
   */
  @NonNull
  public final TextViewBinding maintenanceSnack;

  @NonNull
  public final SingleTextViewBinding noInternetSnack;

  @NonNull
  public final TabLayout tabLayoutLivecontent;

  @NonNull
  public final TabLayout tabLayoutNewsTicker;

  @NonNull
  public final TabLayout tabLayoutPersonal;

  @NonNull
  public final Toolbar toolbar;

  private AppBarToolbarBinding(@NonNull AppBarLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull TextViewBinding maintenanceSnack, @NonNull SingleTextViewBinding noInternetSnack,
      @NonNull TabLayout tabLayoutLivecontent, @NonNull TabLayout tabLayoutNewsTicker,
      @NonNull TabLayout tabLayoutPersonal, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.maintenanceSnack = maintenanceSnack;
    this.noInternetSnack = noInternetSnack;
    this.tabLayoutLivecontent = tabLayoutLivecontent;
    this.tabLayoutNewsTicker = tabLayoutNewsTicker;
    this.tabLayoutPersonal = tabLayoutPersonal;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppBarToolbarBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // Casting before any lookup means a root that is not an AppBarLayout fails with a
      // ClassCastException, not with the missing-view error below.
      AppBarLayout appBar = (AppBarLayout) rootView;

      id = R.id.maintenance_snack;
      View maintenanceSnack = ViewBindings.findChildViewById(rootView, id);
      if (maintenanceSnack == null) {
        break missingId;
      }
      TextViewBinding binding_maintenanceSnack = TextViewBinding.bind(maintenanceSnack);

      id = R.id.no_internet_snack;
      View noInternetSnack = ViewBindings.findChildViewById(rootView, id);
      if (noInternetSnack == null) {
        break missingId;
      }
      SingleTextViewBinding binding_noInternetSnack = SingleTextViewBinding.bind(noInternetSnack);

      id = R.id.tabLayout_livecontent;
      TabLayout tabLayoutLivecontent = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutLivecontent == null) {
        break missingId;
      }

      id = R.id.tabLayout_newsTicker;
      TabLayout tabLayoutNewsTicker = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutNewsTicker == null) {
        break missingId;
      }

      id = R.id.tabLayout_personal;
      TabLayout tabLayoutPersonal = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutPersonal == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new AppBarToolbarBinding((AppBarLayout) rootView, appBar, binding_maintenanceSnack,
          binding_noInternetSnack, tabLayoutLivecontent, tabLayoutNewsTicker, tabLayoutPersonal,
          toolbar);
    }
    // Only reached through a break, so id holds the lookup that failed, and getResourceName turns
    // it into the full package:type/entry name; a missing toolbar, for example, yields a message
    // ending in the name of R.id.toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
