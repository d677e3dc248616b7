/*
 * Binds a sudoku widget layout rooted in a ConstraintLayout: an image, a title and text, a
 * centered progress bar, and an included layout wrapped in SingleConstraintLayoutBinding. Only
 * bind is provided, so the caller inflates the layout and passes the root. bind resolves five ids
 * in order and throws a NullPointerException naming the first missing one. It exposes the root
 * both through getRoot and through the container field.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.vrm_zentralhessen.R;

public final class WidgetSudokuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the binding of the included no_image_include layout, not a View.
   */
  @NonNull
  public final SingleConstraintLayoutBinding noImageInclude;

  @NonNull
  public final ProgressBar progress;

  /**
   * The same object as rootView; bind assigns the cast root to it.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView sudokuText;

  @NonNull
  public final TextView sudokuTitle;

  private WidgetSudokuBinding(@NonNull ConstraintLayout rootView,
      @NonNull SingleConstraintLayoutBinding noImageInclude,
      @NonNull ProgressBar progress, @NonNull ConstraintLayout container,
      @NonNull ImageView image, @NonNull TextView sudokuText, @NonNull TextView sudokuTitle) {
    this.rootView = rootView;
    this.noImageInclude = noImageInclude;
    this.progress = progress;
    this.container = container;
    this.image = image;
    this.sudokuText = sudokuText;
    this.sudokuTitle = sudokuTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetSudokuBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.no_image_include;
      View noImageInclude = ViewBindings.findChildViewById(rootView, id);
      if (noImageInclude == null) {
        break missingId;
      }
      // Built before progressbar_center is checked, so the nested binding is created even when a
      // later lookup fails.
      SingleConstraintLayoutBinding binding_noImageInclude = SingleConstraintLayoutBinding.bind(noImageInclude);

      id = R.id.progressbar_center;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // The root is cast after two lookups, so a root of another type throws ClassCastException
      // only when both earlier views were found.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.widget_sudoku_image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.widget_sudoku_text;
      TextView sudokuText = ViewBindings.findChildViewById(rootView, id);
      if (sudokuText == null) {
        break missingId;
      }

      id = R.id.widget_sudoku_title;
      TextView sudokuTitle = ViewBindings.findChildViewById(rootView, id);
      if (sudokuTitle == null) {
        break missingId;
      }

      return new WidgetSudokuBinding((ConstraintLayout) rootView, binding_noImageInclude,
          progress, container, image, sudokuText, sudokuTitle);
    }
    // For example, if widget_sudoku_image is present but widget_sudoku_text is not, id holds
    // R.id.widget_sudoku_text when the block breaks, and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
