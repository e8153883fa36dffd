/*
 * Makes ValueBase Java-serializable without adding any members.
 */
package app.core;

import java.io.Serializable;

public final class SerializableBase extends ValueBase implements Serializable {
}
