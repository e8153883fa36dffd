/*
 * Parcelable subtype that also defines a constant string named NULL.
 */
package app.core;

import android.os.Parcelable;

import androidx.annotation.NonNull;

public interface SafeParcelable extends Parcelable {

    @NonNull
    public static final String NULL = "SAFE_PARCELABLE_NULL_STRING";
}
