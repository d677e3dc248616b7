/*
 * Gives typed access to the dialog_submutations_new layout: close and download-all buttons, a
 * title, a RecyclerView, an inner content ConstraintLayout, a plain View, and the root itself.
 * inflate creates the tree detached, attaches it on request and hands it to bind. bind looks up
 * six children in a fixed order and builds the object once all of them exist.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.vrm_zentralhessen.R;

public final class SubmutationsDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton closeButton;

  /**
   * An inner ConstraintLayout found by id, separate from the root.
   */
  @NonNull
  public final ConstraintLayout dialogContent;

  /**
   * Typed only as View, so any view class with this id is accepted.
   */
  @NonNull
  public final View dismissableView;

  @NonNull
  public final Button downloadAllButton;

  @NonNull
  public final RecyclerView submutationsRecyclerView;

  /**
   * The root itself under a public name; it refers to the same object as rootView.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final TextView submutationsTitle;

  private SubmutationsDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton closeButton, @NonNull ConstraintLayout dialogContent,
      @NonNull View dismissableView, @NonNull Button downloadAllButton,
      @NonNull RecyclerView submutationsRecyclerView, @NonNull ConstraintLayout layout,
      @NonNull TextView submutationsTitle) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.dialogContent = dialogContent;
    this.dismissableView = dismissableView;
    this.downloadAllButton = downloadAllButton;
    this.submutationsRecyclerView = submutationsRecyclerView;
    this.layout = layout;
    this.submutationsTitle = submutationsTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubmutationsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached; with attachToParent true, parent must be non-null for the
    // addView below.
    View root = inflater.inflate(R.layout.dialog_submutations_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubmutationsDialogBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below.
    int id;
    missingId: {
      id = R.id.close_button;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.submutations_dialogcontent;
      ConstraintLayout dialogContent = ViewBindings.findChildViewById(rootView, id);
      if (dialogContent == null) {
        break missingId;
      }

      // Assigning to View needs no narrowing, so only absence can make this step fail.
      id = R.id.submutations_dismissableview;
      View dismissableView = ViewBindings.findChildViewById(rootView, id);
      if (dismissableView == null) {
        break missingId;
      }

      id = R.id.submutations_downloadall;
      Button downloadAllButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadAllButton == null) {
        break missingId;
      }

      id = R.id.submutations_recyclerview;
      RecyclerView submutationsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (submutationsRecyclerView == null) {
        break missingId;
      }

      // The root cast sits between the recycler and title lookups. A root that is not a
      // ConstraintLayout therefore throws ClassCastException here even when submutations_title is
      // also absent.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.submutations_title;
      TextView submutationsTitle = ViewBindings.findChildViewById(rootView, id);
      if (submutationsTitle == null) {
        break missingId;
      }

      // rootView is cast again for the root argument, which yields the same object as layout.
      return new SubmutationsDialogBinding((ConstraintLayout) rootView, closeButton, dialogContent,
          dismissableView, downloadAllButton, submutationsRecyclerView, layout, submutationsTitle);
    }
    // Example: a layout without submutations_downloadall gives a message ending with that id's
    // resource name, after close_button, submutations_dialogcontent and
    // submutations_dismissableview were already found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
