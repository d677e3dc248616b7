/*
 * Shows a bottom-sheet date picker for choosing an archive date and reports the choice to a parent
 * fragment found by its tag. The current archive date arrives as a string argument. It is
 * normalized and parsed into the picker's start date, and the picker is bounded by the formatter's
 * minimum and maximum dates. Each picker change overwrites the stored year, month and day, and the
 * confirm button turns them into an API-format string for the listener. The parent tag is saved
 * across recreation so onCreate can look the listener up again, and a shown flag keeps one
 * instance from opening a second sheet.
 */
package fenlatro;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;

import at.apa.pdfwlclient.vrm_zentralhessen.R;

import app.base.BaseBottomSheetFragment;
import app.databinding.CustomDatePickerDialogBinding;
import app.statistics.StatisticEvent2;
import app.statistics.StatisticsTracker;
import app.util.DateFormatter;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import logging.Logger2;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class ArchiveDatePickerFragment extends BaseBottomSheetFragment implements DatePicker.OnDateChangedListener {

    /**
     * Assigned through DatePickerFragmentInjector.
     */
    StatisticsTracker tracker;
    DateFormatter dateHelper;
    FragmentManager fragmentManager;

    private CustomDatePickerDialogBinding binding;

    /**
     * Empty when no date was passed, which leaves the picker on today.
     */
    private String archiveDate;

    /**
     * Current picker selection; month is zero-based as in Calendar.MONTH and DatePicker, so 0 is
     * January.
     */
    private int year;
    private int month;
    private int day;

    private Date minDate;
    private Date maxDate;

    private String minDateText;
    private String endOfArchiveText;
    private ArchiveDateListener listener;
    private String mParentFragmenTag; // Fragment-Tag from creating parent fragment for retrieving listener on rotate
    /**
     * Set by showPicker and cleared in onDestroyView, so this instance can be shown again once its
     * view is gone.
     */
    private boolean dialogShown = false;

    /**
     * A null date ends up as the empty string, because getString with a default returns that
     * default for a missing or null value.
     */
    public static ArchiveDatePickerFragment newInstance(String currentArchiveDate) {
        ArchiveDatePickerFragment bsDialogArchiveDatePicker = new ArchiveDatePickerFragment();
        Bundle args = new Bundle();
        args.putString("BUNDLE_ARCHIVE_DATE", currentArchiveDate);
        bsDialogArchiveDatePicker.setArguments(args);
        return bsDialogArchiveDatePicker;
    }

    /**
     * Casts whatever fragment carries mParentFragmenTag in the same fragment manager to the
     * listener, so the fragment registered under that tag has to implement ArchiveDateListener.
     */
    private void restoreListener() {
        FragmentManager fm = getFragmentManager();
        fm.beginTransaction();
        listener = (ArchiveDateListener) fm.findFragmentByTag(mParentFragmenTag);
    }

    @Override
    protected void onDialogViewCreated(Dialog dialog, View view) {
        binding = CustomDatePickerDialogBinding.bind(view);

        Bundle args = getArguments();
        archiveDate = args.getString("BUNDLE_ARCHIVE_DATE", "");
        Logger2.debug("mCurrentArchiveDate=%s", archiveDate);

        // The archive-end calendar takes only year, month and day from the minimum date and keeps
        // the current time of day from its creation.
        minDate = dateHelper.getMinDate();
        Calendar minCal = new GregorianCalendar();
        minCal.setTimeInMillis(minDate.getTime());

        Calendar minCalOfArchiveEnd = new GregorianCalendar();
        minCalOfArchiveEnd.set(minCal.get(Calendar.YEAR), minCal.get(Calendar.MONTH), minCal.get(Calendar.DATE));

        maxDate = dateHelper.getMaxDate();

        // The visible label gets month and year only, while the content description gets the full
        // end-of-archive date.
        minDateText = dateHelper.formatMonthYear(minDate);
        endOfArchiveText = dateHelper.formatDate(minCalOfArchiveEnd.getTime());
        // Defaults to now, and stays now when the argument is empty or cannot be parsed.
        Date currentDate = new Date();

        if (!TextUtils.isEmpty(archiveDate)) {
            try {
                // The stored string is normalized before parsing, so the parser only sees the API
                // form.
                String apiDate = dateHelper.normalizeDateString(archiveDate);
                currentDate = dateHelper.parseDate(apiDate);
            } catch (ParseException e) {
                // A parse failure only prints the stack trace, and the picker opens on today.
                e.printStackTrace();
            }
        }

        Calendar calendarCurrentDate = new GregorianCalendar();
        calendarCurrentDate.setTimeInMillis(currentDate.getTime());

        // Split into fields because DatePicker.init takes them separately, and both use the same
        // zero-based month.
        year = calendarCurrentDate.get(Calendar.YEAR);
        month = calendarCurrentDate.get(Calendar.MONTH);
        day = calendarCurrentDate.get(Calendar.DAY_OF_MONTH);


        binding.archivePicker.setMaxDate(maxDate.getTime());
        binding.archivePicker.setMinDate(minDate.getTime());
        // Passing this fragment as change listener makes onDateChanged keep year, month and day in
        // step with the wheel.
        binding.archivePicker.init(year, month, day, this);
        binding.archivePicker.setNestedScrollingEnabled(true);


        binding.positiveButton.setOnClickListener(view1 -> onConfirmClicked(view1));
        binding.neutralButton.setOnClickListener(view1 -> onDismissClicked(view1));
        binding.negativeButton.setOnClickListener(view1 -> onCancelClicked(view1));

        // Appends to the label's existing text instead of replacing it.
        binding.archiveEndDate.append(" " + minDateText);
        binding.archiveEndDate.setContentDescription(getString(R.string.fenlatro_datepicker_endofarchive) + endOfArchiveText);

        // The sheet's real height is only known once the dialog is shown, so the adjustment waits
        // for the show event.
        dialog.setOnShowListener(dialog1 -> adjustBottomSheet(view, dialog1));
    }

    /**
     * Expects view's parent to be the sheet content and that view's parent a CoordinatorLayout.
     * The peek height is set to the content's full height so the collapsed sheet shows everything,
     * then a layout pass is requested.
     */
    private static void adjustBottomSheet(View view, DialogInterface dialog1) {
        final View contentView = (View) view.getParent();
        final ViewGroup viewCoordinatorLayout = (CoordinatorLayout) contentView.getParent();
        BottomSheetBehavior behavior = BottomSheetBehavior.from(contentView);
        behavior.setPeekHeight(contentView.getHeight());
        viewCoordinatorLayout.getParent().requestLayout();
    }

    /**
     * The tag is stored before show so that onCreate, which runs when the show is carried out, can
     * find the listener.
     */
    public void showPicker(FragmentManager fm, String parentFragmentTag) {
        mParentFragmenTag = parentFragmentTag;
        final String TAG_FLAG = "DatePickerFragment_FLAG";
        if (!dialogShown) {
            dialogShown = true;
            show(fm, TAG_FLAG);
        } else {
            Logger2.warning("initDialogFragment: already added, do not open second bottomsheet...");
        }
    }

    /**
     * After recreation showPicker is not called again, so the saved tag is the only source of
     * mParentFragmenTag; injection runs first because the tracker is used right after.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getComponent().inject(this);

        if (savedInstanceState != null) {
            mParentFragmenTag = savedInstanceState.getString("mParentFragmenTag");
        }

        restoreListener();

        tracker.trackEvent(StatisticEvent2.FenlaTroOpenDatePicker);
    }

    /**
     * Starts from now and overwrites year, month and day, so only the date part depends on the
     * selection; the time of day stays the current one.
     */
    private void onConfirmClicked(View view) {
        // Get the new selected date for api call
        Calendar selectedDateCal = new GregorianCalendar();
        selectedDateCal.set(Calendar.YEAR, year);
        selectedDateCal.set(Calendar.MONTH, month);
        selectedDateCal.set(Calendar.DATE, day);

        String selectedDate = dateHelper.getApiDateFormat().format(selectedDateCal.getTime());
        listener.onArchiveDateSet(selectedDate);

        tracker.trackEvent(StatisticEvent2.FenlaTroChooseDate);
        dismiss();
    }

    /**
     * Closes without calling the listener, unlike cancel, so the parent keeps its current archive
     * date.
     */
    private void onDismissClicked(View view) {
        dismiss();
    }

    /**
     * The listener is called before dismiss, because onDestroyView clears it afterwards.
     */
    private void onCancelClicked(View view) {
        listener.onDatePickerCancelled();
        dismiss();
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Logger2.debug("onDateChanged year=%s, monthOfYear=%s, dayOfMonth=%s", year, monthOfYear, dayOfMonth);

        this.year = year;
        this.month = monthOfYear;
        this.day = dayOfMonth;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_shelf_archivepicker;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dialogShown = false;
        listener = null;
        binding = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mParentFragmenTag", mParentFragmenTag);
    }

    /**
     * Implemented by the fragment whose tag is given to showPicker.
     */
    public interface ArchiveDateListener {
        void onArchiveDateSet(String archiveDate);

        void onDatePickerCancelled();
    }
}
