/*
 * Binds an already inflated offline info layout to typed fields for two buttons, an icon and three
 * text views. bind checks each required id in a fixed order, stops at the first one not found and
 * throws NullPointerException naming it. Otherwise it returns an immutable holder with the root
 * cast to ConstraintLayout. No inflate method is offered, so the caller inflates the layout and
 * passes its root.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.vrm_zentralhessen.R;

public final class OfflineInfoBinding implements ViewBinding {
  /**
   * Top view of the layout, the same object given to bind, and exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final Button goToIssuesButton;

  @NonNull
  public final ImageView offlineInfoIcon;

  @NonNull
  public final Button positiveButton;

  @NonNull
  public final TextView offlineInfoHeader;

  @NonNull
  public final TextView offlineInfoSubheader;

  @NonNull
  public final TextView offlineInfoText;

  /**
   * Private, and reached only from bind once all six lookups are non-null.
   */
  private OfflineInfoBinding(@NonNull ConstraintLayout root, @NonNull Button goToIssuesButton,
      @NonNull ImageView offlineInfoIcon, @NonNull Button positiveButton,
      @NonNull TextView offlineInfoHeader, @NonNull TextView offlineInfoSubheader,
      @NonNull TextView offlineInfoText) {
    this.root = root;
    this.goToIssuesButton = goToIssuesButton;
    this.offlineInfoIcon = offlineInfoIcon;
    this.positiveButton = positiveButton;
    this.offlineInfoHeader = offlineInfoHeader;
    this.offlineInfoSubheader = offlineInfoSubheader;
    this.offlineInfoText = offlineInfoText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static OfflineInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Order matters for the error. With go_to_issues_button and tv_offlineinfo_text both
      // missing, id is left at go_to_issues_button and that is the one reported.
      id = R.id.go_to_issues_button;
      Button goToIssuesButton = ViewBindings.findChildViewById(rootView, id);
      if (goToIssuesButton == null) {
        break missingId;
      }

      id = R.id.iv_offlineinfo_icon;
      ImageView offlineInfoIcon = ViewBindings.findChildViewById(rootView, id);
      if (offlineInfoIcon == null) {
        break missingId;
      }

      id = R.id.positive_button;
      Button positiveButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      id = R.id.tv_offlineinfo_header;
      TextView offlineInfoHeader = ViewBindings.findChildViewById(rootView, id);
      if (offlineInfoHeader == null) {
        break missingId;
      }

      id = R.id.tv_offlineinfo_subheader;
      TextView offlineInfoSubheader = ViewBindings.findChildViewById(rootView, id);
      if (offlineInfoSubheader == null) {
        break missingId;
      }

      id = R.id.tv_offlineinfo_text;
      TextView offlineInfoText = ViewBindings.findChildViewById(rootView, id);
      if (offlineInfoText == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout, after all lookups
      // have succeeded.
      return new OfflineInfoBinding((ConstraintLayout) rootView, goToIssuesButton, offlineInfoIcon,
          positiveButton, offlineInfoHeader, offlineInfoSubheader, offlineInfoText);
    }
    // id still holds the last id tried, which is the missing one, because every successful lookup
    // moves on to the next.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
