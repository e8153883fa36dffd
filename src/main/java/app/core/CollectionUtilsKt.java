/*
 * List helpers: lastIndex returns size minus one, so -1 for an empty list; listOf returns a
 * fixed-size list backed by the argument array, or the shared empty list when no elements are
 * given.
 */
package app.core;

import java.util.Arrays;
import java.util.List;

public abstract class CollectionUtilsKt extends AppHelpers {
   public static int lastIndex(List list) {
      Arrays2.checkNotNullParameter(list, "<this>");
      return list.size() - 1;
   }

   public static List listOf(Object... elements) {
      Arrays2.checkNotNullParameter(elements, "elements");
      List list;
      if (elements.length > 0) {
         list = Arrays.asList(elements);
         Arrays2.checkNotNullExpressionValue(list, "asList(...)");
      } else {
         list = EmptyListImpl.INSTANCE;
      }

      return list;
   }
}
