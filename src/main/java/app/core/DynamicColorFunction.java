/*
 * Turns a DynamicScheme into one of the colors exposed by MaterialDynamicColors, with the accessor
 * fixed by the variant number chosen at construction. Each instance is a
 * java.util.function.Function, so a scheme-to-color choice can be passed around as a value and
 * applied later.
 */
package app.core;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

public final class DynamicColorFunction implements Function {
   /**
    * Values 0 to 28 each select their own accessor in apply; every other value, negative ones
    * included, takes the default branch.
    */
   public final int variant;

   public DynamicColorFunction(int variant) {
      this.variant = variant;
   }

   /**
    * Returns the accessor's result as is, with no caching here, so each call goes back to the
    * given scheme.
    */
   public final Object apply(Object input) {
      // A non-DynamicScheme input fails this cast with ClassCastException; a null input passes the
      // cast and reaches the accessor unchanged.
      DynamicScheme scheme = (DynamicScheme)input;
      switch (this.variant) {
         case 0:
            return MaterialDynamicColors.a1(scheme);
         case 1:
            return MaterialDynamicColors.N1(scheme);
         case 2:
            return MaterialDynamicColors.p1(scheme);
         case 3:
            return MaterialDynamicColors.c(scheme);
         case 4:
            return MaterialDynamicColors.O0(scheme);
         case 5:
            return MaterialDynamicColors.j0(scheme);
         case 6:
            return MaterialDynamicColors.H1(scheme);
         case 7:
            return MaterialDynamicColors.R1(scheme);
         case 8:
            return MaterialDynamicColors.b(scheme);
         case 9:
            return MaterialDynamicColors.l0(scheme);
         case 10:
            return MaterialDynamicColors.Y0(scheme);
         case 11:
            return MaterialDynamicColors.F(scheme);
         case 12:
            return MaterialDynamicColors.T0(scheme);
         case 13:
            return MaterialDynamicColors.w1(scheme);
         case 14:
            return MaterialDynamicColors.P0(scheme);
         case 15:
            return MaterialDynamicColors.X(scheme);
         case 16:
            return MaterialDynamicColors.C1(scheme);
         case 17:
            return MaterialDynamicColors.R(scheme);
         case 18:
            return MaterialDynamicColors.t0(scheme);
         case 19:
            return MaterialDynamicColors.v0(scheme);
         case 20:
            return MaterialDynamicColors.L(scheme);
         case 21:
            return MaterialDynamicColors.Y1(scheme);
         case 22:
            return MaterialDynamicColors.P(scheme);
         case 23:
            return MaterialDynamicColors.d(scheme);
         case 24:
            return MaterialDynamicColors.K(scheme);
         case 25:
            return MaterialDynamicColors.S0(scheme);
         case 26:
            return MaterialDynamicColors.X0(scheme);
         case 27:
            return MaterialDynamicColors.p0(scheme);
         case 28:
            return MaterialDynamicColors.h0(scheme);
         // Reached for any variant outside 0 to 28, for example 29 or -1.
         default:
            return MaterialDynamicColors.W1(scheme);
      }
   }
}
