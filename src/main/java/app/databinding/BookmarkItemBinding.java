/*
 * Holds typed references to the views of one bookmark item and binds onto a view that was already
 * inflated, since no inflate method is offered. bind looks up the card, four text views and two
 * icons in a fixed order. It builds the binding only if all seven are found. The first absent id
 * stops the lookups and is reported by resource name in a NullPointerException.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.vrm_zentralhessen.R;

public final class BookmarkItemBinding implements ViewBinding {
  /**
   * Same object as the view given to bind, cast to FrameLayout; returned by getRoot.
   */
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final CardView bookmarkCard;

  @NonNull
  public final TextView bookmarkDate;

  @NonNull
  public final TextView bookmarkHeader;

  @NonNull
  public final TextView bookmarkLead;

  @NonNull
  public final TextView bookmarkMutationName;

  @NonNull
  public final ImageView bookmarkStatusIcon;

  @NonNull
  public final ImageView selectionIcon;

  private BookmarkItemBinding(@NonNull FrameLayout root, @NonNull CardView bookmarkCard,
      @NonNull TextView bookmarkDate, @NonNull TextView bookmarkHeader,
      @NonNull TextView bookmarkLead, @NonNull TextView bookmarkMutationName,
      @NonNull ImageView bookmarkStatusIcon, @NonNull ImageView selectionIcon) {
    this.root = root;
    this.bookmarkCard = bookmarkCard;
    this.bookmarkDate = bookmarkDate;
    this.bookmarkHeader = bookmarkHeader;
    this.bookmarkLead = bookmarkLead;
    this.bookmarkMutationName = bookmarkMutationName;
    this.bookmarkStatusIcon = bookmarkStatusIcon;
    this.selectionIcon = selectionIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  /**
   * Works on a view inflated elsewhere; rootView must be a FrameLayout for the final cast to
   * succeed.
   */
  @NonNull
  public static BookmarkItemBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still set to the id just tried, which
    // the code after the block turns into the error message.
    missingId: {
      id = R.id.bookmark_cardview;
      CardView bookmarkCard = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkCard == null) {
        break missingId;
      }

      id = R.id.bookmark_date;
      TextView bookmarkDate = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkDate == null) {
        break missingId;
      }

      id = R.id.bookmark_header;
      TextView bookmarkHeader = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkHeader == null) {
        break missingId;
      }

      id = R.id.bookmark_lead;
      TextView bookmarkLead = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkLead == null) {
        break missingId;
      }

      id = R.id.bookmark_mutationname;
      TextView bookmarkMutationName = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkMutationName == null) {
        break missingId;
      }

      id = R.id.bookmark_statusicon;
      ImageView bookmarkStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkStatusIcon == null) {
        break missingId;
      }

      // Last lookup; if iv_bookmark_selection is absent, all earlier views were found and the
      // error names this id alone.
      id = R.id.iv_bookmark_selection;
      ImageView selectionIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectionIcon == null) {
        break missingId;
      }

      return new BookmarkItemBinding((FrameLayout) rootView, bookmarkCard, bookmarkDate,
          bookmarkHeader, bookmarkLead, bookmarkMutationName, bookmarkStatusIcon, selectionIcon);
    }
    // getResourceName maps the stored int id back to its name, so the message shows the resource
    // name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
