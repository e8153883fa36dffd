/*
 * Lists network policies. The static block pairs each one with a number: 0 to 4 in declaration
 * order, and -1 for UNRECOGNIZED.
 */
package app.core;

import android.util.SparseArray;

public enum NetworkPolicy {
   DEFAULT,
   UNMETERED_ONLY,
   UNMETERED_OR_DAILY,
   FAST_IF_RADIO_AWAKE,
   NEVER,
   UNRECOGNIZED;

   // Builds a number-to-value table that is not kept
   static {
      SparseArray values = new SparseArray<>();
      values.put(0, DEFAULT);
      values.put(1, UNMETERED_ONLY);
      values.put(2, UNMETERED_OR_DAILY);
      values.put(3, FAST_IF_RADIO_AWAKE);
      values.put(4, NEVER);
      values.put(-1, UNRECOGNIZED);
   }

   NetworkPolicy() {
   }
}
