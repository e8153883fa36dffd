/*
 * Mutable holder adding flags, priority and version numbers, two texts, a loader and an entry list
 * to ConfigBase.
 */
package app.core;

import java.util.ArrayList;

public final class ConfigState extends ConfigBase {
    public boolean enabled;
    public boolean locked;
    public int priority;
    public int version;
    public boolean visible;
    public String title;
    public String label;
    public MultiSourceLoader state;
    public ArrayList entries;
}
