/*
 * Holds a CancellationException cause and two shared instances, CANCELLED and UNCANCELLED. When
 * FutureFlags.enabled is set at class load, both are null; otherwise they are two distinct
 * instances with a null cause.
 */
package app.core;

import java.util.concurrent.CancellationException;

public final class CancellationHolder {
   public static CancellationHolder CANCELLED;
   public static CancellationHolder UNCANCELLED;
   public final Throwable cause;

   static {
      if (FutureFlags.enabled) {
         CANCELLED = null;
         UNCANCELLED = null;
      } else {
         CANCELLED = new CancellationHolder(null);
         UNCANCELLED = new CancellationHolder(null);
      }
   }

   public CancellationHolder(CancellationException cause) {
      this.cause = cause;
   }
}
