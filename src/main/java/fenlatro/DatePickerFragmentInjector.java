/*
 * Static setters that each write one of the date picker's three package-visible dependency fields
 * on a given instance and do nothing else.
 */
package fenlatro;

import androidx.fragment.app.FragmentManager;

import app.statistics.StatisticsTracker;
import app.util.DateFormatter;

public final class DatePickerFragmentInjector {
    public static void injectTracker(ArchiveDatePickerFragment instance,
          StatisticsTracker tracker) {
        instance.tracker = tracker;
    }

    public static void injectDateHelper(ArchiveDatePickerFragment instance,
          DateFormatter dateHelper) {
        instance.dateHelper = dateHelper;
    }

    public static void injectFragmentManager(ArchiveDatePickerFragment instance,
          FragmentManager fragmentManager) {
        instance.fragmentManager = fragmentManager;
    }
}
