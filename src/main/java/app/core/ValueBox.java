/*
 * Mutable serializable holder whose toString prints the value, or "null" when it is unset.
 */
package app.core;

import java.io.Serializable;

public final class ValueBox implements Serializable {
    public Object value;

    @Override
    public final String toString() {
        return String.valueOf(this.value);
    }
}
