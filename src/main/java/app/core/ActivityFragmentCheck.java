/*
 * Supplies a boolean saying whether the fragment held in the settings container of the given
 * MainActivity is a HeaderFragment.
 */
package app.core;

import inc.trilokia.pubgfxtool.activities.HeaderFragment;
import inc.trilokia.pubgfxtool.activities.MainActivity;
import inc.trilokia.pubgfxtool.free.R;

import java.util.function.BooleanSupplier;

public final class ActivityFragmentCheck implements BooleanSupplier {
    public final MainActivity activity;

    public ActivityFragmentCheck(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final boolean getAsBoolean() {
        // When the container holds no fragment, the lookup gives null and instanceof yields false.
        return this.activity.getSupportFragmentManager().findFragmentById(R.id.settings) instanceof HeaderFragment;
    }
}
