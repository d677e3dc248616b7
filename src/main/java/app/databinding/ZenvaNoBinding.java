/*
 * Gives typed access to a layout rooted in a ConstraintLayout that holds a close button, a title,
 * a text, a positive button and a RecyclerView. bind looks up these five children in a fixed order
 * and throws a NullPointerException naming the first absent id. Otherwise it passes them to the
 * private constructor, which only stores them. There is no inflate method, so the view tree must
 * be inflated elsewhere.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.vrm_zentralhessen.R;

public final class ZenvaNoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton closeButton;

  /**
   * Bound to R.id.issue_bottomsheet_text rather than an id matching the field name, just as
   * zenvaNoTitle uses issue_bottomsheet_title. Error messages therefore show those ids.
   */
  @NonNull
  public final TextView zenvaNoText;

  @NonNull
  public final TextView zenvaNoTitle;

  @NonNull
  public final Button positiveButton;

  @NonNull
  public final RecyclerView recyclerview;

  private ZenvaNoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton closeButton, @NonNull TextView zenvaNoText,
      @NonNull TextView zenvaNoTitle, @NonNull Button positiveButton,
      @NonNull RecyclerView recyclerview) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.zenvaNoText = zenvaNoText;
    this.zenvaNoTitle = zenvaNoTitle;
    this.positiveButton = positiveButton;
    this.recyclerview = recyclerview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZenvaNoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.close_button;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.issue_bottomsheet_text;
      TextView zenvaNoText = ViewBindings.findChildViewById(rootView, id);
      if (zenvaNoText == null) {
        break missingId;
      }

      id = R.id.issue_bottomsheet_title;
      TextView zenvaNoTitle = ViewBindings.findChildViewById(rootView, id);
      if (zenvaNoTitle == null) {
        break missingId;
      }

      id = R.id.positive_button;
      Button positiveButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, and is reached
      // only after all five lookups succeed.
      return new ZenvaNoBinding((ConstraintLayout) rootView, closeButton,
          zenvaNoText, zenvaNoTitle, positiveButton, recyclerview);
    }
    // With both close_button and recyclerview absent, close_button is reported because it is
    // looked up first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
