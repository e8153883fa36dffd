/*
 * Handler callback that serves one of two message kinds, chosen by the kind passed at
 * construction. Kind 0 passes a Request arriving with what == 1 to its owner's process method, and
 * any other kind recycles a Resource arriving with what == 1.
 */
package app.core;

import android.os.Handler;
import android.os.Message;

public final class MessageHandler implements Handler.Callback {
    public final int kind;

    public MessageHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        switch (kind) {
            case 0:
                int i = msg.what;
                if (i != 1) {
                    // Returning false for other what codes lets the Handler fall back to its own
                    // handleMessage.
                    return false;
                }
                Request request = (Request) msg.obj;
                request.owner.process(request);
                return true;
            default:
                int i2 = msg.what;
                if (i2 == 1) {
                    Resource resource = (Resource) msg.obj;
                    resource.recycle();
                    return true;
                }
                return false;
        }
    }
}
