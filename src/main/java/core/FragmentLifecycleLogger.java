/*
 * Writes one debug line under the "Fragments" tag each time a fragment attaches to or detaches
 * from the manager this callback is registered with.
 */
package core;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/** Logs when the main screen's fragments are attached and detached. */
public final class FragmentLifecycleLogger extends FragmentManager.FragmentLifecycleCallbacks {
    @Override
    public void onFragmentAttached(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull Context context) {
        // getSimpleName drops the package, so a line reads like "attached AboutFragment".
        Log.d("Fragments", "attached " + f.getClass().getSimpleName());
    }

    @Override
    public void onFragmentDetached(@NonNull FragmentManager fm, @NonNull Fragment f) {
        Log.d("Fragments", "detached " + f.getClass().getSimpleName());
    }
}
