/*
 * Binds a placeholder layout for empty content: a ConstraintLayout root with an icon plus header,
 * subheader and body text views. There is only bind, applied to a view already inflated, for
 * example the include that ContentListFragmentBinding finds under no_content_layout. bind resolves
 * the four children by id, casts the root for the contentLayout field, and throws naming the first
 * missing id.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.vrm_zentralhessen.R;

public final class NoContentLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView ivNocontentIcon;

  @NonNull
  public final TextView tvNocontentHeader;

  @NonNull
  public final TextView tvNocontentSubheader;

  @NonNull
  public final TextView tvNocontentText;

  private NoContentLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull ImageView ivNocontentIcon,
      @NonNull TextView tvNocontentHeader, @NonNull TextView tvNocontentSubheader,
      @NonNull TextView tvNocontentText) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.ivNocontentIcon = ivNocontentIcon;
    this.tvNocontentHeader = tvNocontentHeader;
    this.tvNocontentSubheader = tvNocontentSubheader;
    this.tvNocontentText = tvNocontentText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoContentLayoutBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_nocontent_icon;
      ImageView ivNocontentIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivNocontentIcon == null) {
        break missingId;
      }

      // Placed after the icon lookup: a missing icon is reported as a missing-view
      // NullPointerException, while a wrong root type with the icon present ends in
      // ClassCastException here.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.tv_nocontent_header;
      TextView tvNocontentHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvNocontentHeader == null) {
        break missingId;
      }

      id = R.id.tv_nocontent_subheader;
      TextView tvNocontentSubheader = ViewBindings.findChildViewById(rootView, id);
      if (tvNocontentSubheader == null) {
        break missingId;
      }

      id = R.id.tv_nocontent_text;
      TextView tvNocontentText = ViewBindings.findChildViewById(rootView, id);
      if (tvNocontentText == null) {
        break missingId;
      }

      return new NoContentLayoutBinding((ConstraintLayout) rootView, contentLayout, ivNocontentIcon,
          tvNocontentHeader, tvNocontentSubheader, tvNocontentText);
    }
    // If the icon and header are found but tv_nocontent_subheader is not, id holds that id and the
    // message names it, even if tv_nocontent_text is missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
