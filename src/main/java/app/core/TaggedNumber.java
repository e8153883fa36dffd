/*
 * A parcelable pair of a name and a number, written as a field-tagged object with the string in
 * field 1 and the int in field 2.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

public final class TaggedNumber extends SafeParcelable {

    public static final Parcelable.Creator<TaggedNumber> CREATOR = new IndexedCreator(15);
    public final String name;
    public final int number;

    public TaggedNumber(String name, int number) {
        this.name = name;
        this.number = number;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The returned start marks where the object header was written; endObject needs it once
        // all fields are written.
        int start = Intrinsics.beginObject(20293, parcel);
        Intrinsics.writeString(parcel, 1, this.name);
        // Field 2 gets an explicit header declaring 4 bytes, the size of the int written next.
        Intrinsics.writeHeader(parcel, 2, 4);
        parcel.writeInt(number);
        Intrinsics.endObject(start, parcel);
    }
}
