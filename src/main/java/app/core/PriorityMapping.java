/*
 * Two-way lookup between Priority values and integers, built once in the static block. Only
 * DEFAULT, VERY_LOW and HIGHEST are mapped, as 0, 1 and 2.
 */
package app.core;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.Set;

public abstract class PriorityMapping {
    public static final SparseArray start = new SparseArray();
    public static final HashMap row;

    public static int toValue(Priority priority) {
        Integer num = (Integer) row.get(priority);
        if (num != null) {
            return num.intValue();
        }
        // Any Priority other than the three mapped ones throws here instead of returning a number.
        throw new IllegalStateException("PriorityMapping is missing known Priority value " + priority);
    }

    public static Priority fromValue(int i) {
        Priority priority = (Priority) start.get(i);
        if (priority != null) {
            return priority;
        }
        // For example, fromValue(2) returns HIGHEST, while fromValue(3) throws.
        throw new IllegalArgumentException(Strings.format(i, "Unknown Priority for value "));
    }

    static {
        HashMap hashMap = new HashMap();
        row = hashMap;
        hashMap.put(Priority.DEFAULT, 0);
        row.put(Priority.VERY_LOW, 1);
        row.put(Priority.HIGHEST, 2);
        // Static initializers run in source order, so start already exists here. Because start is
        // filled from row, the two maps stay inverses of each other.
        for (Priority priority : (Set<Priority>) row.keySet()) {
            start.append(((Integer) row.get(priority)).intValue(), priority);
        }
    }
}
