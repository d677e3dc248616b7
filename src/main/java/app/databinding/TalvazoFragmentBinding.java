/*
 * Holds typed references to the views of fragment_talvazo. These include a text input with its
 * layout, header and body text, a button, a RecyclerView, three guidelines, an included
 * no-connection layout and a progress bar. inflate creates the layout and passes its root to bind,
 * which finds each view by id in a fixed order. bind builds the binding only when all eleven are
 * present. The first id not found ends the search and is thrown as a NullPointerException naming
 * that resource.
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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * View binding for the fragment_talvazo layout. Provides direct references to the
 * views of the layout; the root view is available through {@link #getRoot()}.
 */
public final class TalvazoFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText talvazo;

  @NonNull
  public final TextView talvazoHeader;

  @NonNull
  public final TextInputLayout talvazoInputLayout;

  @NonNull
  public final Button talvazoNext;

  @NonNull
  public final RecyclerView talvazoRecyclerView;

  @NonNull
  public final TextView talvazoText;

  @NonNull
  public final Guideline guideline10pH;

  @NonNull
  public final Guideline guideline20p;

  @NonNull
  public final Guideline guideline80p;

  /**
   * A nested binding, not a view: bind wraps the view with id no_connection_layout in
   * NoConnectionBinding.
   */
  @NonNull
  public final NoConnectionBinding noConnectionLayout;

  @NonNull
  public final TintedProgressBar progressLoading;

  private TalvazoFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText talvazo, @NonNull TextView talvazoHeader,
      @NonNull TextInputLayout talvazoInputLayout, @NonNull Button talvazoNext,
      @NonNull RecyclerView talvazoRecyclerView, @NonNull TextView talvazoText,
      @NonNull Guideline guideline10pH, @NonNull Guideline guideline20p,
      @NonNull Guideline guideline80p, @NonNull NoConnectionBinding noConnectionLayout,
      @NonNull TintedProgressBar progressLoading) {
    this.rootView = rootView;
    this.talvazo = talvazo;
    this.talvazoHeader = talvazoHeader;
    this.talvazoInputLayout = talvazoInputLayout;
    this.talvazoNext = talvazoNext;
    this.talvazoRecyclerView = talvazoRecyclerView;
    this.talvazoText = talvazoText;
    this.guideline10pH = guideline10pH;
    this.guideline20p = guideline20p;
    this.guideline80p = guideline80p;
    this.noConnectionLayout = noConnectionLayout;
    this.progressLoading = progressLoading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The only inflate variant here, so a parent and attach flag must always be given; parent may be
   * null when attachToParent is false.
   */
  @NonNull
  public static TalvazoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the fragment's own root; parent is still used for
    // its layout params.
    View root = inflater.inflate(R.layout.fragment_talvazo, parent, false);
    // attachToParent true with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TalvazoFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: a break jumps past the return to the error code below, with id holding the id
    // that was not found.
    missingId: {
      id = R.id.talvazo;
      TextInputEditText talvazo = ViewBindings.findChildViewById(rootView, id);
      if (talvazo == null) {
        break missingId;
      }

      id = R.id.talvazo_header;
      TextView talvazoHeader = ViewBindings.findChildViewById(rootView, id);
      if (talvazoHeader == null) {
        break missingId;
      }

      id = R.id.talvazo_input;
      TextInputLayout talvazoInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (talvazoInputLayout == null) {
        break missingId;
      }

      id = R.id.talvazo_next;
      Button talvazoNext = ViewBindings.findChildViewById(rootView, id);
      if (talvazoNext == null) {
        break missingId;
      }

      id = R.id.talvazo_recyclerview;
      RecyclerView talvazoRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (talvazoRecyclerView == null) {
        break missingId;
      }

      id = R.id.talvazo_text;
      TextView talvazoText = ViewBindings.findChildViewById(rootView, id);
      if (talvazoText == null) {
        break missingId;
      }

      // Guidelines are looked up like any other view, so a layout without one of them also fails
      // binding.
      id = R.id.guideline10p_h;
      Guideline guideline10pH = ViewBindings.findChildViewById(rootView, id);
      if (guideline10pH == null) {
        break missingId;
      }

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
      View noConnectionLayout = ViewBindings.findChildViewById(rootView, id);
      if (noConnectionLayout == null) {
        break missingId;
      }
      // Reached only after the include was found; NoConnectionBinding.bind then binds the views
      // inside it.
      NoConnectionBinding binding_noConnectionLayout = NoConnectionBinding.bind(noConnectionLayout);

      // Looked up after the nested binding, so the progress bar is only checked once
      // no_connection_layout is present.
      id = R.id.progress_loading;
      TintedProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout; a different root type throws ClassCastException here
      // rather than the missing-id error.
      return new TalvazoFragmentBinding((ConstraintLayout) rootView, talvazo, talvazoHeader,
          talvazoInputLayout, talvazoNext, talvazoRecyclerView, talvazoText, guideline10pH,
          guideline20p, guideline80p, binding_noConnectionLayout, progressLoading);
    }
    // For example, if talvazo_next is missing, id equals R.id.talvazo_next here and the message
    // ends with its resource name, such as package:id/talvazo_next.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
