/*
 * Header fields kept in one flat array of alternating names and values, so pair i has its name at
 * 2i and its value at 2i+1, and size is half the length. Name lookups go through
 * StringCompare.matches: get returns the last match and values returns every match in order.
 * Equality and hash compare the whole array, so pair order and duplicates both count.
 */
package app.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class Headers implements Iterable, NameValues {
    /**
     * Laid out as name, value, name, value; size and the indexed accessors assume an even length.
     */
    public final String[] namesAndValues;

    public final String get(String name) {
        Preconditions.checkNotNullParameter(name, "name");
        String[] entries = this.namesAndValues;
        // Scans from the last pair back, so the last matching name wins.
        for (int i = entries.length - 2; i >= 0; i -= 2) {
            if (StringCompare.matches(name, entries[i])) {
                return entries[i + 1];
            }
        }
        return null;
    }

    /**
     * Valid for i from 0 to size() minus 1; other indexes fail on the array bounds.
     */
    public final String name(int i) {
        return this.namesAndValues[i * 2];
    }

    /**
     * Copies every entry, in the same alternating order, into the new builder's list.
     */
    public final HeadersBuilder newBuilder() {
        HeadersBuilder builder = new HeadersBuilder();
        CollectionsKt.addAll(builder.namesAndValues, this.namesAndValues);
        return builder;
    }

    public final String value(int i) {
        return this.namesAndValues[(i * 2) + 1];
    }

    public final List values(String name) {
        Preconditions.checkNotNullParameter(name, "name");
        ArrayList arrayList = null;
        int size = size();
        for (int i = 0; i < size; i++) {
            if (StringCompare.matches(name, name(i))) {
                // The list is created only on the first match, so a name with no matches allocates
                // nothing.
                if (arrayList == null) {
                    arrayList = new ArrayList(2);
                }
                arrayList.add(value(i));
            }
        }
        if (arrayList != null) {
            List unmodifiableList = Collections.unmodifiableList(arrayList);
            Preconditions.checkNotNullExpressionValue(unmodifiableList, "Collections.unmodifiableList(result)");
            return unmodifiableList;
        }
        // No match returns the shared EmptyList rather than a new list.
        return EmptyList.INSTANCE;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof Headers && Arrays.equals(this.namesAndValues, ((Headers) obj).namesAndValues)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(this.namesAndValues);
    }

    @Override
    public final Iterator iterator() {
        // Builds all pairs up front; three pairs give a three-element array iterated in insertion
        // order.
        Pair[] pairArr = new Pair[size()];
        for (int i = 0; i < pairArr.length; i++) {
            pairArr[i] = new Pair(name(i), value(i));
        }
        return ArrayIteratorKt.iterator(pairArr);
    }

    public final int size() {
        return this.namesAndValues.length / 2;
    }

    @Override
    public final String toString() {
        // Each pair becomes "name: value" plus a newline, for example Accept and text/html give
        // "Accept: text/html\n".
        StringBuilder sb = new StringBuilder();
        int size = size();
        for (int i = 0; i < size; i++) {
            sb.append(name(i));
            sb.append(": ");
            sb.append(value(i));
            sb.append("\n");
        }
        String sb2 = sb.toString();
        Preconditions.checkNotNullExpressionValue(sb2, "StringBuilder().apply(builderAction).toString()");
        return sb2;
    }

    /**
     * Keeps the caller's array itself, so later changes to it show through.
     */
    public Headers(String[] namesAndValues) {
        this.namesAndValues = namesAndValues;
    }
}
