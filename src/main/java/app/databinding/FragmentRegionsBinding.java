/*
 * Binds the region selection fragment layout, whose root is a ConstraintLayout. It exposes two
 * guidelines, a header and a text view, a next button, a list, a loading indicator and an included
 * no-connection section. inflate inflates the layout and passes the root to bind. bind looks up
 * each child in order, throws a NullPointerException naming the first missing id and otherwise
 * constructs the binding. The included section is wrapped in its own NoConnectionBinding, so its
 * views are reached through that field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.views.TintedProgressBar;
import at.apa.pdfwlclient.vrm_zentralhessen.R;

public final class FragmentRegionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideline20p;

  @NonNull
  public final Guideline guideline80p;

  /**
   * Holds the nested binding created from the view with id no_connection_layout rather than that
   * view.
   */
  @NonNull
  public final NoConnectionBinding noConnectionLayout;

  @NonNull
  public final TintedProgressBar progressLoading;

  @NonNull
  public final TextView regionHeader;

  /**
   * Bound to the view with id region_next; the field name and the id differ.
   */
  @NonNull
  public final Button nextButton;

  @NonNull
  public final RecyclerView regionRecyclerview;

  @NonNull
  public final TextView regionText;

  private FragmentRegionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline20p, @NonNull Guideline guideline80p,
      @NonNull NoConnectionBinding noConnectionLayout, @NonNull TintedProgressBar progressLoading,
      @NonNull TextView regionHeader, @NonNull Button nextButton,
      @NonNull RecyclerView regionRecyclerview, @NonNull TextView regionText) {
    this.rootView = rootView;
    this.guideline20p = guideline20p;
    this.guideline80p = guideline80p;
    this.noConnectionLayout = noConnectionLayout;
    this.progressLoading = progressLoading;
    this.regionHeader = regionHeader;
    this.nextButton = nextButton;
    this.regionRecyclerview = regionRecyclerview;
    this.regionText = regionText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes layout params here; when attachToParent is true, parent must be non-null
    // because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_regions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegionsBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported.
    int id;
    missingId: {
      // Checked in this order, so with several views absent the exception reports guideline20p
      // first, then guideline80p, and so on.
      id = R.id.guideline20p;
      Guideline guideline20p = ViewBindings.findChildViewById(rootView, id);
      if (guideline20p == null) {
        break missingId;
      }

      id = R.id.guideline80p;
      Guideline guideline80p = ViewBindings.findChildViewById(rootView, id);
      if (guideline80p == null) {
        break missingId;
      }

      id = R.id.no_connection_layout;
      // Fetched as a plain View because NoConnectionBinding.bind builds the nested binding from
      // it, and that bind runs before the remaining lookups.
      View noConnectionLayout = ViewBindings.findChildViewById(rootView, id);
      if (noConnectionLayout == null) {
        break missingId;
      }
      NoConnectionBinding binding_noConnectionLayout = NoConnectionBinding.bind(noConnectionLayout);

      id = R.id.progress_loading;
      TintedProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
        break missingId;
      }

      id = R.id.region_header;
      TextView regionHeader = ViewBindings.findChildViewById(rootView, id);
      if (regionHeader == null) {
        break missingId;
      }

      id = R.id.region_next;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.region_recyclerview;
      RecyclerView regionRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (regionRecyclerview == null) {
        break missingId;
      }

      id = R.id.region_text;
      TextView regionText = ViewBindings.findChildViewById(rootView, id);
      if (regionText == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root is cast to ConstraintLayout here, so a
      // root of another type throws a ClassCastException.
      return new FragmentRegionsBinding((ConstraintLayout) rootView, guideline20p, guideline80p,
          binding_noConnectionLayout, progressLoading, regionHeader, nextButton, regionRecyclerview,
          regionText);
    }
    // id holds the failed lookup, and getResourceName gives its package:id/name string, e.g. one
    // ending in id/region_next if the button is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
