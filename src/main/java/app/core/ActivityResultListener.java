/*
 * Callback that receives an Intent together with an integer code.
 */
package app.core;

import android.content.Intent;

public interface ActivityResultListener {
    void onResult(Intent intent, int code);
}
