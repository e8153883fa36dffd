/*
 * Receives callback calls over Binder and unpacks each call's Parcel arguments by transaction
 * code. asBinder returns the object itself. Only code 8 hands work on, by posting a task to the
 * client's handler.
 */
package app.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

public abstract class SignInStub extends Binder implements SignInCallbacks, IInterface {
   @Override
   public final IBinder asBinder() {
      return this;
   }

   @Override
   public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      // Stays true for recognized codes. False makes the method return false without writing a
      // reply.
      boolean handled = true;
      // Codes above the user range go to the base Binder first
      if (code > 16777215) {
         if (super.onTransact(code, data, reply, flags)) {
            return true;
         }
      } else {
         data.enforceInterface(this.getInterfaceDescriptor());
      }

      switch (code) {
         case 3:
            // Arguments must be read in the order the sender wrote them.
            ConnectionResult connectionResult = (ConnectionResult)ParcelUtils.readParcelable(data, ConnectionResult.CREATOR);
            ActivityResult activityResult = (ActivityResult)ParcelUtils.readParcelable(data, ActivityResult.CREATOR);
            ParcelUtils.ensureFullyRead(data);
            break;
         case 4:
         case 6:
            Status status = (Status)ParcelUtils.readParcelable(data, Status.CREATOR);
            ParcelUtils.ensureFullyRead(data);
            break;
         case 5:
         default:
            handled = false;
            break;
         case 7:
            Status signInStatus = (Status)ParcelUtils.readParcelable(data, Status.CREATOR);
            GoogleSignInAccount account = (GoogleSignInAccount)ParcelUtils.readParcelable(data, GoogleSignInAccount.CREATOR);
            ParcelUtils.ensureFullyRead(data);
            break;
         case 8:
            ClientOptions options = (ClientOptions)ParcelUtils.readParcelable(data, ClientOptions.CREATOR);
            ParcelUtils.ensureFullyRead(data);
            // This only works when the object is a SignInClient; any other subclass throws
            // ClassCastException here.
            SignInClient client = (SignInClient)this;
            TaskRunner2 runner = new TaskRunner2(client, options, 13, false);
            // The task runs later on the handler's thread, not inside this binder call.
            client.handler.post(runner);
            break;
         case 9:
            SignOutResult signOutResult = (SignOutResult)ParcelUtils.readParcelable(data, SignOutResult.CREATOR);
            ParcelUtils.ensureFullyRead(data);
      }

      if (handled) {
         reply.writeNoException();
      }

      return handled;
   }
}
