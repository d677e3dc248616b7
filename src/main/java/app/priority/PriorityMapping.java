package app.priority;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import java.util.HashMap;

import o4.d_2;

/**
 * This is a two-way mapping between d_2 values and the ints 0 to 2, for example HIGHEST to 2.
 */
public final class PriorityMapping {

    private static SparseArray<d_2> a = new SparseArray<>();

    private static HashMap<d_2, Integer> b = new HashMap<>();

    static {
        b.put(d_2.DEFAULT, 0);
        b.put(d_2.VERY_LOW, 1);
        b.put(d_2.HIGHEST, 2);

        // The reverse table is filled from the forward one, so both always hold the same pairs.
        for (d_2 p : b.keySet()) {
            a.append(b.get(p), p);
        }
    }

    public static int a(@NonNull d_2 priority) {
        Integer value = b.get(priority);
        if (value == null) {
            throw new IllegalStateException("PriorityMapping is missing known Priority value " + priority);
        }
        return value;
    }

    @NonNull
    public static d_2 b(int value) {
        // Any int outside 0 to 2, such as 3, throws.
        d_2 priority = a.get(value);
        if (priority == null) {
            throw new IllegalArgumentException("Unknown Priority for value " + value);
        }
        return priority;
    }
}
