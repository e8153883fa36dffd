/*
 * Adapts several kinds of tests to a single Predicate, with kind deciding how delegate is cast and
 * used.
 */
package app.core;

import android.content.ClipData;
import android.content.ComponentName;
import android.content.UriMatcher;
import android.net.Uri;

import androidx.core.content.UriMatcherCompat;
import androidx.core.util.Predicate;

public final class PredicateAdapter implements Predicate {

    public final int kind;

    public final Object delegate;

    public PredicateAdapter(Object delegate, int kind) {
        this.kind = kind;
        this.delegate = delegate;
    }
    public final boolean test(Object object) {
        return switch (this.kind) {
            case 0 -> ((java.util.function.Predicate) this.delegate).test((ClipData.Item) object);
            // Kind 1 tests for equality with a fixed ComponentName.
            case 1 -> ((ComponentName) this.delegate).equals((ComponentName) object);
            case 2 -> Predicate.a(this.delegate, object);
            case 3 -> Predicate.b((Predicate) this.delegate, object);
            // Every kind other than 0 to 3 treats the delegate as a UriMatcher and the object as a
            // Uri.
            default -> UriMatcherCompat.a((UriMatcher) this.delegate, (Uri) object);
        };
    }
}
