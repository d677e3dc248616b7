/*
 * Wraps an already-inflated action widget layout and exposes its title, text, image and an
 * included no-image sub-layout as typed public fields. The only way to get an instance is bind,
 * which checks each required child in a fixed order. It either returns a fully populated binding
 * or throws, naming the first id it could not find.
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

public final class ActionWidgetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds a SingleConstraintLayoutBinding built from the view found under no_image_include, not
   * that view itself.
   */
  @NonNull
  public final SingleConstraintLayoutBinding noImageInclude;

  /**
   * This is the same object as rootView, because bind assigns both from one cast of the root, so
   * it is never a separate child.
   */
  @NonNull
  public final ConstraintLayout widgetLayout;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView widgetActionText;

  @NonNull
  public final TextView widgetActionTitle;

  private ActionWidgetBinding(@NonNull ConstraintLayout rootView,
      @NonNull SingleConstraintLayoutBinding noImageInclude,
      @NonNull ConstraintLayout widgetLayout, @NonNull ImageView image,
      @NonNull TextView widgetActionText, @NonNull TextView widgetActionTitle) {
    this.rootView = rootView;
    this.noImageInclude = noImageInclude;
    this.widgetLayout = widgetLayout;
    this.image = image;
    this.widgetActionText = widgetActionText;
    this.widgetActionTitle = widgetActionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionWidgetBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its id, which is reported in the exception below.
    int id;
    missingId: {
      id = R.id.no_image_include;
      View noImageInclude = ViewBindings.findChildViewById(rootView, id);
      if (noImageInclude == null) {
        break missingId;
      }
      SingleConstraintLayoutBinding binding_noImageInclude = SingleConstraintLayoutBinding.bind(noImageInclude);

      // The root needs no lookup. If rootView is not a ConstraintLayout, this cast throws
      // ClassCastException instead of breaking out.
      ConstraintLayout widgetLayout = (ConstraintLayout) rootView;

      id = R.id.widget_action_image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.widget_action_text;
      TextView widgetActionText = ViewBindings.findChildViewById(rootView, id);
      if (widgetActionText == null) {
        break missingId;
      }

      id = R.id.widget_action_title;
      TextView widgetActionTitle = ViewBindings.findChildViewById(rootView, id);
      if (widgetActionTitle == null) {
        break missingId;
      }

      return new ActionWidgetBinding((ConstraintLayout) rootView, binding_noImageInclude,
          widgetLayout, image, widgetActionText, widgetActionTitle);
    }
    // Example: if widget_action_image and widget_action_text are both absent, the search stops at
    // the image. The id variable still holds widget_action_image, so that resource name is the one
    // the message reports.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
