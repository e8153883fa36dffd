/*
 * Value key made of a name, a byte array and a Priority, compared by content.
 */
package app.core;

import java.util.Arrays;

public final class ResourceKey extends TransportContextBase {
    public final String name;
    public final byte[] data;
    public final Priority options;

    public ResourceKey(final String backendName, final byte[] bytes, final Priority priority) {
        this.name = backendName;
        this.data = bytes;
        this.options = priority;
    }

    @Override
    public final boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof TransportContextBase)) {
            return false;
        } else {
            TransportContextBase other2 = (TransportContextBase)obj;
            // Arrays.equals compares the bytes element by element, so keys built from separately
            // created but identical arrays are equal.
            return this.name.equals(((ResourceKey)other2).name) && Arrays.equals(this.data, ((ResourceKey)other2).data) && this.options.equals(((ResourceKey)other2).options);
        }
    }

    @Override
    public final int hashCode() {
        // Uses the same three fields as equals, with Arrays.hashCode over the bytes, so equal keys
        // hash alike. Each step multiplies by 1000003 and XORs in the next field's hash.
        return ((this.name.hashCode() ^ 1000003) * 1000003 ^ Arrays.hashCode(this.data)) * 1000003 ^ this.options.hashCode();
    }
}
