/*
 * Holds typed references to the views of a date picker dialog layout: a custom title, three
 * buttons, an end-date text and a DatePicker. Only bind is offered, so callers supply a view tree
 * they inflated themselves. bind checks that all six children exist before it creates the object,
 * and it requires a ConstraintLayout root.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.vrm_zentralhessen.R;

public final class CustomDatePickerDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView customTitle;

  @NonNull
  public final Button negativeButton;

  @NonNull
  public final Button neutralButton;

  @NonNull
  public final Button positiveButton;

  /**
   * The field names here differ from the layout ids: archiveEndDate comes from
   * v4shelf_dialog_archive_enddate and archivePicker from v4shelf_dialog_archive_picker.
   */
  @NonNull
  public final TextView archiveEndDate;

  @NonNull
  public final DatePicker archivePicker;

  private CustomDatePickerDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView customTitle, @NonNull Button negativeButton, @NonNull Button neutralButton,
      @NonNull Button positiveButton, @NonNull TextView archiveEndDate,
      @NonNull DatePicker archivePicker) {
    this.rootView = rootView;
    this.customTitle = customTitle;
    this.negativeButton = negativeButton;
    this.neutralButton = neutralButton;
    this.positiveButton = positiveButton;
    this.archiveEndDate = archiveEndDate;
    this.archivePicker = archivePicker;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomDatePickerDialogBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below.
    int id;
    // The six lookups run in the same order as the constructor's arguments. The first lookup that
    // returns null leaves id set to its own id and jumps past the return.
    missingId: {
      id = R.id.custom_title;
      TextView customTitle = ViewBindings.findChildViewById(rootView, id);
      if (customTitle == null) {
        break missingId;
      }

      id = R.id.negative_button;
      Button negativeButton = ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.neutral_button;
      Button neutralButton = ViewBindings.findChildViewById(rootView, id);
      if (neutralButton == null) {
        break missingId;
      }

      id = R.id.positive_button;
      Button positiveButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      id = R.id.v4shelf_dialog_archive_enddate;
      TextView archiveEndDate = ViewBindings.findChildViewById(rootView, id);
      if (archiveEndDate == null) {
        break missingId;
      }

      id = R.id.v4shelf_dialog_archive_picker;
      // findChildViewById is generic, so the type check happens at this assignment. A view with
      // this id that is not a DatePicker fails with ClassCastException here, not with the
      // missing-view error.
      DatePicker archivePicker = ViewBindings.findChildViewById(rootView, id);
      if (archivePicker == null) {
        break missingId;
      }

      // The root cast comes last, so a root of another type is detected only after every child was
      // found.
      return new CustomDatePickerDialogBinding((ConstraintLayout) rootView, customTitle,
          negativeButton, neutralButton, positiveButton, archiveEndDate, archivePicker);
    }
    // Example: a layout without neutral_button gives a NullPointerException whose message ends
    // with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
