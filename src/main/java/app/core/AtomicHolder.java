/*
 * Holds one publicly shared AtomicReference that starts out holding null.
 */
package app.core;

import java.util.concurrent.atomic.AtomicReference;

public final class AtomicHolder {
  public final AtomicReference reference = new AtomicReference(null);
}
