/*
 * Parcelable base whose writeToParcel casts each instance to ParcelHolder, then writes its
 * parcelable followed by its flag as 1 or 0.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class ParcelableBase implements Parcelable {

  public static final Parcelable.Creator<ParcelableBase> CREATOR = new IndexedCreator(13);

  @Override
  public final int describeContents() {
    return 0;
  }

  @Override
  public final void writeToParcel(Parcel out, int flags) {
    final ParcelHolder mutableBundle = (ParcelHolder) this;
    out.writeParcelable(mutableBundle.parcelable, 0);
    out.writeInt(mutableBundle.flag ? 1 : 0);
  }
}
