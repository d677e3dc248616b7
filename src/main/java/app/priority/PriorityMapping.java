/*
 * Fills both lookup tables once, in a static block, and converts in either direction. It throws
 * whenever a value is missing from the table.
 */
package app.priority;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import java.util.HashMap;

import com.google.android.datatransport.Priority;

/**
 * This is a two-way mapping between Priority values and the ints 0 to 2, for example HIGHEST to 2.
 */
public final class PriorityMapping {

    private static SparseArray<Priority> a = new SparseArray<>();

    private static HashMap<Priority, Integer> b = new HashMap<>();

    static {
        b.put(Priority.DEFAULT, 0);
        b.put(Priority.VERY_LOW, 1);
        b.put(Priority.HIGHEST, 2);

        // The SparseArray is built from the map, so both directions always agree. The three
        // entries give the keys 0, 1 and 2.
        for (Priority p : b.keySet()) {
            a.append(b.get(p), p);
        }
    }

    /**
     * Any Priority other than the three listed throws IllegalStateException.
     */
    public static int a(@NonNull Priority priority) {
        Integer value = b.get(priority);
        if (value == null) {
            throw new IllegalStateException("PriorityMapping is missing known Priority value " + priority);
        }
        return value;
    }

    /**
     * Any int outside 0 to 2, for example 3, throws IllegalArgumentException.
     */
    @NonNull
    public static Priority b(int value) {
        Priority priority = a.get(value);
        if (priority == null) {
            throw new IllegalArgumentException("Unknown Priority for value " + value);
        }
        return priority;
    }
}
