package app.core;

import android.content.SharedPreferences;

import inc.trilokia.pubgfxtool.activities.HeaderFragment;

/**
 * Holds what the game launch needs: the header fragment and the preferences holding the chosen
 * variant (read by DialogChoiceListener kind 1 and TaskRunner2 kind 1).
 */
public final class GameLauncher {
    /**
     * Both fields are final and set only in the constructor. The class holds data and has no
     * behaviour.
     */
    public final HeaderFragment fragment;
    public final SharedPreferences preferences;

    public GameLauncher(HeaderFragment fragment, SharedPreferences preferences) {
        this.fragment = fragment;
        this.preferences = preferences;
    }
}
