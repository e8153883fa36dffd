/*
 * Reads the platform SDK level once, at class initialization, by reflecting on
 * android.os.Build.VERSION.SDK_INT.
 */
package app.core;

public abstract class AndroidSdk {
   public static final Integer sdkInt = getSdkInt();

   private static Integer getSdkInt() {
      Integer value;
      try {
         Object field = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
         if (field instanceof Integer) {
            value = (Integer)field;
         } else {
            value = null;
         }
      } catch (Throwable e) {
         value = null;
      }

      // A failed lookup, a non-Integer field or a level of zero or less all yield null.
      if (value != null && value.intValue() > 0) {
         return value;
      }

      return null;
   }
}
