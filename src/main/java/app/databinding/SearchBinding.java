/*
 * Binds the search activity layout: an app bar with toolbar and search field, a result list with a
 * header and a region chip filter, two empty-state panels, a progress bar, and two included snack
 * layouts wrapped in their own bindings. inflate produces the activity_search layout and passes it
 * to bind. bind checks sixteen ids in order and builds the binding only if every one resolves. The
 * one-argument inflate creates a root with no parent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.views.TintedProgressBar;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.chip.ChipGroup;

/**
 * Every field is final and set once in the private constructor, which only bind calls.
 */
public final class SearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  /**
   * Holds a TextViewBinding built from the view found under maintenance_snack, not the view
   * itself.
   */
  @NonNull
  public final TextViewBinding maintenanceSnack;

  @NonNull
  public final LinearLayout noContent;

  @NonNull
  public final TextView noContentFirstparagraph;

  @NonNull
  public final TextView noContentSecondparagraph;

  /**
   * Likewise holds a SingleTextViewBinding built from the no_internet_snack view; the two snacks
   * use different binding classes.
   */
  @NonNull
  public final SingleTextViewBinding noInternetSnack;

  @NonNull
  public final LinearLayout noResult;

  @NonNull
  public final TextView noResultFirstparagraph;

  @NonNull
  public final TextView noResultSecondparagraph;

  @NonNull
  public final TintedProgressBar progressLoading;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final TextView resultHeader;

  @NonNull
  public final HorizontalScrollView resultRegionchipScrollview;

  @NonNull
  public final ChipGroup resultRegionchipgroup;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final Toolbar toolbar;

  private SearchBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull TextViewBinding maintenanceSnack, @NonNull LinearLayout noContent,
      @NonNull TextView noContentFirstparagraph, @NonNull TextView noContentSecondparagraph,
      @NonNull SingleTextViewBinding noInternetSnack, @NonNull LinearLayout noResult,
      @NonNull TextView noResultFirstparagraph, @NonNull TextView noResultSecondparagraph,
      @NonNull TintedProgressBar progressLoading, @NonNull RecyclerView recyclerview,
      @NonNull TextView resultHeader, @NonNull HorizontalScrollView resultRegionchipScrollview,
      @NonNull ChipGroup resultRegionchipgroup, @NonNull SearchView searchView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.maintenanceSnack = maintenanceSnack;
    this.noContent = noContent;
    this.noContentFirstparagraph = noContentFirstparagraph;
    this.noContentSecondparagraph = noContentSecondparagraph;
    this.noInternetSnack = noInternetSnack;
    this.noResult = noResult;
    this.noResultFirstparagraph = noResultFirstparagraph;
    this.noResultSecondparagraph = noResultSecondparagraph;
    this.progressLoading = progressLoading;
    this.recyclerview = recyclerview;
    this.resultHeader = resultHeader;
    this.resultRegionchipScrollview = resultRegionchipScrollview;
    this.resultRegionchipgroup = resultRegionchipgroup;
    this.searchView = searchView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent: the root gets no layout parameters from a parent and is not attached
   * anywhere.
   */
  @NonNull
  public static SearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached so that a non-null parent still provides layout parameters, then calls
   * addView if attachToParent is set. A null parent with attachToParent true throws
   * NullPointerException.
   */
  @NonNull
  public static SearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its id, which is reported in the exception below.
    int id;
    // Order matters only on failure. For example, with both no_result and toolbar missing,
    // no_result is checked first and is the one reported.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.maintenance_snack;
      View maintenanceSnack = ViewBindings.findChildViewById(rootView, id);
      if (maintenanceSnack == null) {
        break missingId;
      }
      // This runs as soon as the include is found, before the later lookups. Any exception from
      // TextViewBinding.bind propagates from there and bypasses this method's own missing-id
      // message.
      TextViewBinding binding_maintenanceSnack = TextViewBinding.bind(maintenanceSnack);

      id = R.id.no_content;
      LinearLayout noContent = ViewBindings.findChildViewById(rootView, id);
      if (noContent == null) {
        break missingId;
      }

      id = R.id.no_content_firstparagraph;
      TextView noContentFirstparagraph = ViewBindings.findChildViewById(rootView, id);
      if (noContentFirstparagraph == null) {
        break missingId;
      }

      id = R.id.no_content_secondparagraph;
      TextView noContentSecondparagraph = ViewBindings.findChildViewById(rootView, id);
      if (noContentSecondparagraph == null) {
        break missingId;
      }

      id = R.id.no_internet_snack;
      View noInternetSnack = ViewBindings.findChildViewById(rootView, id);
      if (noInternetSnack == null) {
        break missingId;
      }
      // The same holds for the second include: an exception from SingleTextViewBinding.bind
      // propagates from here, and the lookups after it never run.
      SingleTextViewBinding binding_noInternetSnack = SingleTextViewBinding.bind(noInternetSnack);

      id = R.id.no_result;
      LinearLayout noResult = ViewBindings.findChildViewById(rootView, id);
      if (noResult == null) {
        break missingId;
      }

      id = R.id.no_result_firstparagraph;
      TextView noResultFirstparagraph = ViewBindings.findChildViewById(rootView, id);
      if (noResultFirstparagraph == null) {
        break missingId;
      }

      id = R.id.no_result_secondparagraph;
      TextView noResultSecondparagraph = ViewBindings.findChildViewById(rootView, id);
      if (noResultSecondparagraph == null) {
        break missingId;
      }

      // This id also appears in NativeAuthBinding, but the lookup searches only under this root,
      // so the two layouts do not affect each other here.
      id = R.id.progress_loading;
      TintedProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.result_header;
      TextView resultHeader = ViewBindings.findChildViewById(rootView, id);
      if (resultHeader == null) {
        break missingId;
      }

      id = R.id.result_regionchip_scrollview;
      // The scroll view and the chip group are each looked up from rootView, so both ids must be
      // present. Finding the scroll view says nothing about the group.
      HorizontalScrollView resultRegionchipScrollview = ViewBindings.findChildViewById(rootView, id);
      if (resultRegionchipScrollview == null) {
        break missingId;
      }

      id = R.id.result_regionchipgroup;
      ChipGroup resultRegionchipgroup = ViewBindings.findChildViewById(rootView, id);
      if (resultRegionchipgroup == null) {
        break missingId;
      }

      id = R.id.searchView;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast here instead of being looked up. A root that is not a ConstraintLayout
      // throws ClassCastException even after all sixteen lookups succeed.
      return new SearchBinding((ConstraintLayout) rootView, appbar, binding_maintenanceSnack,
          noContent, noContentFirstparagraph, noContentSecondparagraph, binding_noInternetSnack,
          noResult, noResultFirstparagraph, noResultSecondparagraph, progressLoading, recyclerview,
          resultHeader, resultRegionchipScrollview, resultRegionchipgroup, searchView, toolbar);
    }
    // If searchView is missing, id holds R.id.searchView at the break and the message names that
    // resource. An id unknown to these resources would instead raise Resources.NotFoundException
    // from getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
