/*
 * Holds three mutable flags that isEnabled combines: it is true only when active is set together
 * with pending or enabled.
 */
package app.core;

public final class ConditionFlags {
    public boolean active;
    public boolean enabled;
    public boolean pending;

    public final boolean isEnabled() {
        if ((this.pending || this.enabled) && this.active) {
            return true;
        }
        return false;
    }
}
