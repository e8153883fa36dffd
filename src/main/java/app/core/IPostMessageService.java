/*
 * Binder interface for a Custom Tabs post-message service: one call signals a ready message
 * channel, and the other delivers a message.
 */
package app.core;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface IPostMessageService extends IInterface {
  static String DESCRIPTOR = "android$support$customtabs$IPostMessageService".replace('$', '.');

  void onMessageChannelReady(MessageCallback callback, Bundle extras) throws RemoteException;

  void onPostMessage(MessageCallback callback, String message, Bundle extras) throws RemoteException;
}
