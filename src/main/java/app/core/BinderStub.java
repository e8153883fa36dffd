/*
 * Decodes incoming binder calls for several remote callbacks from one Binder subclass, with the
 * transactionCode fixed at construction choosing the decoding branch. Each branch first lets
 * Binder handle system transaction codes and checks the interface token for ordinary codes. It
 * then reads the arguments, rejects a parcel with unread bytes and hands the values to the
 * concrete callback type it casts this to. Branch 0 delivers an int, branch 1 completes a
 * review-flow request, branch 2 defers to onLegacyTransact, and any other value routes bundle
 * status and result calls.
 */
package app.core;

import android.app.PendingIntent;
import android.os.BadParcelableException;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

// Binder stub shared by several remote callbacks; transactionCode selects
// which callback decodes an incoming call.
public abstract class BinderStub extends Binder implements IInterface {

    public final int transactionCode;

    public BinderStub(int transactionCode) {
        super();
        this.transactionCode = transactionCode;
    }

    @Override
    public final IBinder asBinder() {
        int transactionCode = this.transactionCode;
        return this;
    }

    /**
     * Hook for stubs built with the descriptor constructor, which sets transactionCode 2; the
     * default reports every code as unhandled by returning false.
     */
    public boolean onLegacyTransact(int code, Parcel data, Parcel reply) {
        return false;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // The object must be of the type its branch casts to, because a mismatch throws
        // ClassCastException on the first call.
        switch (this.transactionCode) {
            case 0: {
                // Codes above 0xFFFFFF lie outside the user transaction range, so Binder's own
                // handler gets them first; if it declines, the code matches no case below and the
                // method returns false.
                if (code > 16777215) {
                    if (super.onTransact(code, data, reply, flags)) {
                        return true;
                    }
                } else {
                    // enforceInterface reads the interface token the caller wrote first and throws
                    // SecurityException if it differs from this stub's descriptor, leaving the
                    // parcel positioned at the first argument.
                    data.enforceInterface(getInterfaceDescriptor());
                }
                IUnusedCallback myThis = (IUnusedCallback) this;
                int moduleTag;
                int i;
                if (code == 1) {
                    moduleTag = data.readInt();
                    i = LegacyFlags.value;
                    // Parcel data not fully consumed guard
                    int leftover = data.dataAvail();
                    // Bytes left after the expected arguments mean the caller sent more than this
                    // call reads, so the call is rejected with the unread byte count in the
                    // message.
                    if (leftover > 0) {
                        throw new BadParcelableException(
                                StringUtils.appendNumber(leftover,
                                        "Parcel data not fully consumed, unread size: "));
                    }
                    Integer result = moduleTag;
                    myThis.callback.onResult(result);
                    return true;
                }
                return false;
            }
            case 1: {
                if (code > 16777215) {
                    if (super.onTransact(code, data, reply, flags)) {
                        return true;
                    }
                } else {
                    data.enforceInterface(getInterfaceDescriptor());
                }
                ReviewBinderStub myThis = (ReviewBinderStub) this;
                Bundle data1 = null;
                if (code == 2) {
                    Parcelable.Creator<Bundle> creator = Bundle.CREATOR;
                    int i = ReviewFlags.value;
                    // A leading nonzero int marks that a Bundle follows; zero leaves data1 null.
                    if (data.readInt() != 0) {
                        data1 = creator.createFromParcel(data);
                    }
                    // Parcel.dataAvail() > 0 guard
                    int leftover = data.dataAvail();
                    if (leftover > 0) {
                        throw new BadParcelableException(
                                StringUtils.appendNumber(leftover,
                                        "Parcel data not fully consumed, unread size: "));
                    }
                    // Before completing, the completer is removed from the session's callback list
                    // under the session lock and a SessionRunnable is posted to the session's
                    // handler; both steps are skipped when no session is bound.
                    Session session = myThis.sessionHolder.session;
                    if (session != null) {
                        Completer completer = myThis.completer;
                        synchronized (session.lock) {
                            session.callbacks.remove(completer);
                        }
                        session.getHandler().post(new SessionRunnable(session, 0));
                    }
                    ReviewLogger logger = myThis.logger;
                    logger.log("onGetLaunchReviewFlowInfo");
                    // The bundle's confirmation_intent and is_review_no_op entries become the
                    // ReviewFlowInfo that completes the pending request.
                    PendingIntent intent = (PendingIntent) data1.get("confirmation_intent");
                    boolean isNoOp = data1.getBoolean("is_review_no_op");
                    ReviewFlowInfo info = new ReviewFlowInfo(intent, isNoOp);
                    myThis.completer.complete(info);
                    return true;
                }
                return false;
            }
            case 2: {
                if (code > 16777215) {
                    if (super.onTransact(code, data, reply, flags)) {
                        return true;
                    }
                } else {
                    data.enforceInterface(getInterfaceDescriptor());
                }
                // Stubs built with a descriptor reach this branch, and argument decoding is left
                // entirely to onLegacyTransact after the token check.
                return onLegacyTransact(code, data, reply);
            }
            default: {
                if (code > 16777215) {
                    if (super.onTransact(code, data, reply, flags)) {
                        return true;
                    }
                } else {
                    data.enforceInterface(getInterfaceDescriptor());
                }
                Bundle data1 = null;
                BundleCallbackBase myThis = (BundleCallbackBase) this;
                // Code 2 goes to onStatus and code 3 to onResult, each with an optional Bundle
                // read behind a presence int; any other code returns false.
                switch (code) {
                    case 2: {
                        Parcelable.Creator<Bundle> creator = Bundle.CREATOR;
                        int i = Flags.defaultValue;
                        if (data.readInt() != 0) {
                            data1 = creator.createFromParcel(data);
                        }
                        // Parcel.dataAvail() > 0 guard
                        int leftover = data.dataAvail();
                        if (leftover > 0) {
                            throw new BadParcelableException(
                                    StringUtils.appendNumber(leftover,
                                            "Parcel data not fully consumed, unread size: "));
                        }
                        myThis.onStatus(data1);
                        return true;
                    }
                    case 3: {
                        Parcelable.Creator<Bundle> creator = Bundle.CREATOR;
                        int i = Flags.defaultValue;
                        data1 = (data.readInt() != 0) ? creator.createFromParcel(data) : null;
                        int leftover = data.dataAvail();
                        if (leftover > 0) {
                            throw new BadParcelableException(
                                    StringUtils.appendNumber(leftover,
                                            "Parcel data not fully consumed, unread size: "));
                        }
                        myThis.onResult(data1);
                        return true;
                    }
                }
                return false;
            }
        }
    }

    /**
     * Sets transactionCode to 2 so every call reaches onLegacyTransact, and registers this stub
     * for the descriptor so queryLocalInterface returns it within the same process.
     */
    public BinderStub(String descriptor) {
        super();
        this.transactionCode = 2;
        attachInterface(this, descriptor);
    }
}
