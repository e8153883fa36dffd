/*
 * Represents a certificate as a binder stub that answers two transaction codes and compares
 * instances by content. The constructor fixes the hash from the given 25-byte array, and
 * subclasses supply the bytes through getCertificateBytes. equals first rejects on a hash
 * mismatch, then unwraps the other source's byte wrapper and compares byte by byte, so two
 * instances are equal only when both hash and bytes match.
 */
package app.core;

import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public abstract class CertificateData extends BinderStub implements CertificateSource {
    public final int hash;

    public CertificateData(byte[] bytes) {
        super("com.google.android.gms.common.internal.ICertData");
        // Any other length throws through the argument check before the hash is set.
        Checks.checkArgument(bytes.length == 25);
        this.hash = Arrays.hashCode(bytes);
    }
    public static byte[] toIso88591Bytes(String str) {
        try {
            // Every Java platform must support ISO-8859-1, so the catch below only turns the
            // checked exception into an AssertionError.
            return str.getBytes("ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    public abstract byte[] getCertificateBytes();

    public final int getHash() {
        return this.hash;
    }

    public final ObjectHolder getCertificateWrapper() {
        return new ObjectHolder(getCertificateBytes());
    }

    @Override
    public final boolean onLegacyTransact(int code, Parcel arg1, Parcel arg2) {
        // Code 1 replies with the certificate bytes wrapped in an ObjectHolder and code 2 replies
        // with the hash; any other code returns false and is left unhandled here.
        if (code != 1) {
            if (code != 2) {
                return false;
            } else {
                arg2.writeNoException();
                arg2.writeInt(this.hash);
            }
        } else {
            byte[] certBytes = getCertificateBytes();
            ObjectHolder obj = new ObjectHolder(certBytes);
            arg2.writeNoException();
            ParcelHelper.writeInterface(arg2, obj);
        }
        return true;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof CertificateSource)) {
            return false;
        }
        try {
            // Lets the compiler accept the RemoteException handler below.
            if (false) {
                throw (RemoteException) null;
            }
            CertificateSource certObj = (CertificateSource)obj;
            // The hash is compared first, so only matching hashes pay for fetching the other
            // side's bytes.
            if (certObj.getHash() != this.hash) {
                return false;
            }
            byte[] extractedBytes = (byte[]) ObjectHolder.unwrap(certObj.getCertificateWrapper());
            return Arrays.equals(this.getCertificateBytes(), extractedBytes);
        } catch (RemoteException e) {
        	Log.e("GoogleCertificates", "Failed to get Google certificates from remote", e);
            return false;
        }
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }
}
