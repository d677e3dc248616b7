/*
 * Binds an already inflated filter dialog layout to typed fields: three buttons and their
 * container, a RecyclerView, five text views, a ChipGroup and six time-range chips. bind looks up
 * all seventeen children by id in a fixed order and, on success, wraps them with the root in one
 * immutable holder. Only bind is offered, so callers inflate the layout themselves and pass its
 * root. A missing view aborts the lookup and raises NullPointerException naming that id.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.vrm_zentralhessen.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

public final class FilterDialogBinding implements ViewBinding {
  /**
   * Root of the dialog layout, the same view object passed to bind, kept private and returned
   * through getRoot.
   */
  @NonNull
  private final ConstraintLayout root;

  /**
   * The buttons are found by the ids filter_button_cancel, filter_button_ok and
   * filter_button_reset, and the field names differ from those ids, so search the layout by id.
   */
  @NonNull
  public final MaterialButton filterCancelButton;

  @NonNull
  public final MaterialButton filterOkButton;

  @NonNull
  public final MaterialButton filterResetButton;

  @NonNull
  public final FrameLayout filterButtonLayout;

  /**
   * List view found under filter_recyclerview. No adapter or layout manager is set here, so the
   * caller must supply them before any items show.
   */
  @NonNull
  public final RecyclerView filterRecyclerView;

  @NonNull
  public final TextView filterRegionHeader;

  @NonNull
  public final TextView filterTimerangeAvailableSince;

  /**
   * Group that holds the chips below. This binding only keeps references and sets no selection
   * behaviour on it.
   */
  @NonNull
  public final ChipGroup filterTimerangeChipGroup;

  @NonNull
  public final TextView filterTimerangeHeader;

  @NonNull
  public final TextView filterTimerangeOwnrangeDescription;

  @NonNull
  public final TextView filterTitle;

  @NonNull
  public final Chip ownRangeChip;

  @NonNull
  public final Chip timeRangeEverythingChip;

  @NonNull
  public final Chip timeRangeLastMonthChip;

  @NonNull
  public final Chip timeRangeLastQuartalChip;

  @NonNull
  public final Chip timeRangeLastWeekChip;

  @NonNull
  public final Chip timeRangeLastYearChip;

  /**
   * Private so that instances come only from bind, which has checked that every argument is
   * non-null.
   */
  private FilterDialogBinding(@NonNull ConstraintLayout root,
      @NonNull MaterialButton filterCancelButton, @NonNull MaterialButton filterOkButton,
      @NonNull MaterialButton filterResetButton, @NonNull FrameLayout filterButtonLayout,
      @NonNull RecyclerView filterRecyclerView, @NonNull TextView filterRegionHeader,
      @NonNull TextView filterTimerangeAvailableSince, @NonNull ChipGroup filterTimerangeChipGroup,
      @NonNull TextView filterTimerangeHeader,
      @NonNull TextView filterTimerangeOwnrangeDescription, @NonNull TextView filterTitle,
      @NonNull Chip ownRangeChip, @NonNull Chip timeRangeEverythingChip,
      @NonNull Chip timeRangeLastMonthChip, @NonNull Chip timeRangeLastQuartalChip,
      @NonNull Chip timeRangeLastWeekChip, @NonNull Chip timeRangeLastYearChip) {
    this.root = root;
    this.filterCancelButton = filterCancelButton;
    this.filterOkButton = filterOkButton;
    this.filterResetButton = filterResetButton;
    this.filterButtonLayout = filterButtonLayout;
    this.filterRecyclerView = filterRecyclerView;
    this.filterRegionHeader = filterRegionHeader;
    this.filterTimerangeAvailableSince = filterTimerangeAvailableSince;
    this.filterTimerangeChipGroup = filterTimerangeChipGroup;
    this.filterTimerangeHeader = filterTimerangeHeader;
    this.filterTimerangeOwnrangeDescription = filterTimerangeOwnrangeDescription;
    this.filterTitle = filterTitle;
    this.ownRangeChip = ownRangeChip;
    this.timeRangeEverythingChip = timeRangeEverythingChip;
    this.timeRangeLastMonthChip = timeRangeLastMonthChip;
    this.timeRangeLastQuartalChip = timeRangeLastQuartalChip;
    this.timeRangeLastWeekChip = timeRangeLastWeekChip;
    this.timeRangeLastYearChip = timeRangeLastYearChip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FilterDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in this fixed order, which decides the reported id when several are missing.
      // For example, if both filter_button_ok and filter_title are absent, the break happens at
      // filter_button_ok and the message names only that id.
      id = R.id.filter_button_cancel;
      MaterialButton filterCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (filterCancelButton == null) {
        break missingId;
      }

      id = R.id.filter_button_ok;
      MaterialButton filterOkButton = ViewBindings.findChildViewById(rootView, id);
      if (filterOkButton == null) {
        break missingId;
      }

      id = R.id.filter_button_reset;
      MaterialButton filterResetButton = ViewBindings.findChildViewById(rootView, id);
      if (filterResetButton == null) {
        break missingId;
      }

      id = R.id.filter_buttonlayout;
      FrameLayout filterButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (filterButtonLayout == null) {
        break missingId;
      }

      id = R.id.filter_recyclerview;
      RecyclerView filterRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (filterRecyclerView == null) {
        break missingId;
      }

      id = R.id.filter_region_header;
      TextView filterRegionHeader = ViewBindings.findChildViewById(rootView, id);
      if (filterRegionHeader == null) {
        break missingId;
      }

      id = R.id.filter_timerange_availablesince;
      TextView filterTimerangeAvailableSince = ViewBindings.findChildViewById(rootView, id);
      if (filterTimerangeAvailableSince == null) {
        break missingId;
      }

      id = R.id.filter_timerange_chipgroup;
      // Found by id like the others. The chips below are looked up from rootView directly, not
      // through this group, so their lookup does not depend on being inside it.
      ChipGroup filterTimerangeChipGroup = ViewBindings.findChildViewById(rootView, id);
      if (filterTimerangeChipGroup == null) {
        break missingId;
      }

      id = R.id.filter_timerange_header;
      TextView filterTimerangeHeader = ViewBindings.findChildViewById(rootView, id);
      if (filterTimerangeHeader == null) {
        break missingId;
      }

      id = R.id.filter_timerange_ownrange_description;
      TextView filterTimerangeOwnrangeDescription = ViewBindings.findChildViewById(rootView, id);
      if (filterTimerangeOwnrangeDescription == null) {
        break missingId;
      }

      id = R.id.filter_title;
      TextView filterTitle = ViewBindings.findChildViewById(rootView, id);
      if (filterTitle == null) {
        break missingId;
      }

      id = R.id.ownrange;
      Chip ownRangeChip = ViewBindings.findChildViewById(rootView, id);
      if (ownRangeChip == null) {
        break missingId;
      }

      id = R.id.timerange_everything;
      Chip timeRangeEverythingChip = ViewBindings.findChildViewById(rootView, id);
      if (timeRangeEverythingChip == null) {
        break missingId;
      }

      id = R.id.timerange_lastmonth;
      Chip timeRangeLastMonthChip = ViewBindings.findChildViewById(rootView, id);
      if (timeRangeLastMonthChip == null) {
        break missingId;
      }

      id = R.id.timerange_lastquartal;
      Chip timeRangeLastQuartalChip = ViewBindings.findChildViewById(rootView, id);
      if (timeRangeLastQuartalChip == null) {
        break missingId;
      }

      id = R.id.timerange_lastweek;
      Chip timeRangeLastWeekChip = ViewBindings.findChildViewById(rootView, id);
      if (timeRangeLastWeekChip == null) {
        break missingId;
      }

      id = R.id.timerange_lastyear;
      Chip timeRangeLastYearChip = ViewBindings.findChildViewById(rootView, id);
      if (timeRangeLastYearChip == null) {
        break missingId;
      }

      // Reached only after all seventeen checks pass. The cast throws ClassCastException if the
      // root view is not a ConstraintLayout.
      return new FilterDialogBinding((ConstraintLayout) rootView, filterCancelButton,
          filterOkButton, filterResetButton, filterButtonLayout, filterRecyclerView,
          filterRegionHeader, filterTimerangeAvailableSince, filterTimerangeChipGroup,
          filterTimerangeHeader, filterTimerangeOwnrangeDescription, filterTitle, ownRangeChip,
          timeRangeEverythingChip, timeRangeLastMonthChip, timeRangeLastQuartalChip,
          timeRangeLastWeekChip, timeRangeLastYearChip);
    }
    // Runs only after a break, so id holds the failing lookup's id. getResourceName turns it into
    // the package:type/entry form for the message, for example a name ending in
    // id/filter_recyclerview when the list is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails with NullPointerException instead of returning null, so callers of bind never receive
    // a partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
