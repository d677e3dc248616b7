/*
 * Exposes the carousel layout's list, category title, divider and see-all text as final typed
 * fields. Only bind creates it, from a root that is already inflated. bind looks each child up by
 * id and throws a NullPointerException naming the first one missing; otherwise it casts the root
 * to ConstraintLayout for the private constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.views.OrientationAwareRecyclerView;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

public final class CarouselBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final OrientationAwareRecyclerView carouselRecyclerView;

  @NonNull
  public final TextView categoryTitle;

  /**
   * Typed as a plain View, so any view class carrying this id is accepted.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView seeAll;

  private CarouselBinding(@NonNull ConstraintLayout rootView,
      @NonNull OrientationAwareRecyclerView carouselRecyclerView, @NonNull TextView categoryTitle,
      @NonNull View divider, @NonNull TextView seeAll) {
    this.rootView = rootView;
    this.carouselRecyclerView = carouselRecyclerView;
    this.categoryTitle = categoryTitle;
    this.divider = divider;
    this.seeAll = seeAll;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarouselBinding bind(@NonNull View rootView) {
    // Each required view's id is recorded before its lookup so a missing one can be reported.
    int id;
    // Lookups run in id-name order, not field order. If both see_all and textView_category are
    // absent, the search stops at see_all and only that name appears in the message.
    missingId: {
      id = R.id.recyclerview_carousel;
      OrientationAwareRecyclerView carouselRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (carouselRecyclerView == null) {
        break missingId;
      }

      id = R.id.see_all;
      TextView seeAll = ViewBindings.findChildViewById(rootView, id);
      if (seeAll == null) {
        break missingId;
      }

      id = R.id.textView_category;
      TextView categoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (categoryTitle == null) {
        break missingId;
      }

      id = R.id.view_divider_issue;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // Arguments are reordered here to match the constructor, and the root cast runs only after
      // every lookup has passed.
      return new CarouselBinding((ConstraintLayout) rootView, carouselRecyclerView, categoryTitle,
          divider, seeAll);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
