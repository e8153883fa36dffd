/*
 * Compares Comparable values in natural order (order 0, ASCENDING) or in reverse (any other order,
 * DESCENDING, by swapping the operands). Both arguments go through Preconditions.checkParameter
 * first, and a non-Comparable argument fails the cast. reversed returns the shared opposite
 * instance, e.g. DESCENDING.reversed() is ASCENDING.
 */
package app.core;

import java.util.Comparator;

public final class OrderComparator implements Comparator {
   public static final OrderComparator ASCENDING = new OrderComparator(0);
   public static final OrderComparator DESCENDING = new OrderComparator(1);
   public final int order;

   public OrderComparator(int order) {
      this.order = order;
   }

   @Override
   public int compare(Object obj1, Object obj2) {
      Comparable a = (Comparable)obj1;
      Comparable b = (Comparable)obj2;
      if (this.order != 0) {
         Preconditions.checkParameter(a, "a");
         Preconditions.checkParameter(b, "b");
         return b.compareTo(a);
      } else {
         Preconditions.checkParameter(a, "a");
         Preconditions.checkParameter(b, "b");
         return a.compareTo(b);
      }
   }

   @Override
   public Comparator reversed() {
      OrderComparator reversed;
      if (this.order != 0) {
         reversed = ASCENDING;
      } else {
         reversed = DESCENDING;
      }

      return reversed;
   }
}
