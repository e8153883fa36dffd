/*
 * Routes incoming binder transactions by code to one of four Bundle handlers, unpacking the single
 * Bundle argument that each code carries.
 */
package app.core;

import android.os.Bundle;
import android.os.Parcel;

public abstract class BundleCallbackStub extends BinderStub implements BundleCallback {

    public BundleCallbackStub(String descriptor) {
        super(descriptor);
    }

    /**
     * Codes 2 to 5 each expect exactly one typed Bundle in the parcel, and the full-read check
     * runs before the handler, so trailing data is caught before any handler sees the Bundle. Any
     * other code returns false, which tells the caller the transaction was not handled here.
     * Nothing is written to reply.
     */
    @Override
    public final boolean dispatch(int code, Parcel parcel, Parcel reply, int flags) {
        Bundle bundle;
        switch (code) {
            case 2:
                bundle = (Bundle) ParcelReader.readTyped(parcel, Bundle.CREATOR);
                ParcelReader.ensureFullyRead(parcel);
                handleCode2(bundle);
                break;
            case 3:
                bundle = (Bundle) ParcelReader.readTyped(parcel, Bundle.CREATOR);
                ParcelReader.ensureFullyRead(parcel);
                handleCode3(bundle);
                break;
            case 4:
                bundle = (Bundle) ParcelReader.readTyped(parcel, Bundle.CREATOR);
                ParcelReader.ensureFullyRead(parcel);
                handleCode4(bundle);
                break;
            case 5:
                bundle = (Bundle) ParcelReader.readTyped(parcel, Bundle.CREATOR);
                ParcelReader.ensureFullyRead(parcel);
                handleCode5(bundle);
                break;
            default:
                return false;
        }
        return true;
    }
}
