/*
 * Static helper that passes a list of shortcut infos to ShortcutManager.addDynamicShortcuts.
 */
package app.core;

import android.content.pm.ShortcutManager;

import java.util.List;

public abstract class ShortcutHelper {
    public static void addDynamicShortcuts(ShortcutManager shortcutManager, List shortcutInfoList) {
        shortcutManager.addDynamicShortcuts(shortcutInfoList);
    }
}
