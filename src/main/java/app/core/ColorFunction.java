/*
 * Function object that, when applied to a DynamicScheme, passes it along with a shared
 * MaterialDynamicColors instance to one of thirty static MaterialDynamicColors methods and returns
 * that method's result. The method is fixed by the index given at construction, so each distinct
 * method needs its own instance. Indexes 0 through 28 each select a separate method, and every
 * other value selects J.
 */
package app.core;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

public final class ColorFunction implements Function {
    /**
     * Passed as the first argument to whichever method the index selects, and not read anywhere
     * else.
     */
    public final MaterialDynamicColors colors;
    /**
     * Read on every apply call but never changed, so repeated applies of one instance always reach
     * the same method.
     */
    public final int index;

    public ColorFunction(MaterialDynamicColors materialDynamicColors, int i) {
        this.index = i;
        this.colors = materialDynamicColors;
    }

    /**
     * Implemented against the raw Function type, so the argument is only checked by the cast
     * inside each case: a non-DynamicScheme value throws ClassCastException, while null passes the
     * cast and is handed on unchanged.
     */
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        switch (this.index) {
            case 0:
                return MaterialDynamicColors.Z1(this.colors, (DynamicScheme) obj);
            case 1:
                return MaterialDynamicColors.C(this.colors, (DynamicScheme) obj);
            case 2:
                return MaterialDynamicColors.A1(this.colors, (DynamicScheme) obj);
            case 3:
                return MaterialDynamicColors.Q1(this.colors, (DynamicScheme) obj);
            case 4:
                return MaterialDynamicColors.L1(this.colors, (DynamicScheme) obj);
            case 5:
                return MaterialDynamicColors.g1(this.colors, (DynamicScheme) obj);
            case 6:
                return MaterialDynamicColors.i0(this.colors, (DynamicScheme) obj);
            case 7:
                return MaterialDynamicColors.m(this.colors, (DynamicScheme) obj);
            case 8:
                return MaterialDynamicColors.K1(this.colors, (DynamicScheme) obj);
            case 9:
                return MaterialDynamicColors.B0(this.colors, (DynamicScheme) obj);
            case 10:
                return MaterialDynamicColors.V0(this.colors, (DynamicScheme) obj);
            case 11:
                return MaterialDynamicColors.D(this.colors, (DynamicScheme) obj);
            case 12:
                return MaterialDynamicColors.B(this.colors, (DynamicScheme) obj);
            case 13:
                return MaterialDynamicColors.o0(this.colors, (DynamicScheme) obj);
            case 14:
                return MaterialDynamicColors.X1(this.colors, (DynamicScheme) obj);
            case 15:
                return MaterialDynamicColors.m1(this.colors, (DynamicScheme) obj);
            case 16:
                return MaterialDynamicColors.H0(this.colors, (DynamicScheme) obj);
            case 17:
                return MaterialDynamicColors.y(this.colors, (DynamicScheme) obj);
            case 18:
                return MaterialDynamicColors.z1(this.colors, (DynamicScheme) obj);
            case 19:
                return MaterialDynamicColors.S(this.colors, (DynamicScheme) obj);
            case 20:
                return MaterialDynamicColors.o(this.colors, (DynamicScheme) obj);
            case 21:
                return MaterialDynamicColors.Z0(this.colors, (DynamicScheme) obj);
            case 22:
                return MaterialDynamicColors.E1(this.colors, (DynamicScheme) obj);
            case 23:
                return MaterialDynamicColors.Q(this.colors, (DynamicScheme) obj);
            case 24:
                return MaterialDynamicColors.u(this.colors, (DynamicScheme) obj);
            case 25:
                return MaterialDynamicColors.S1(this.colors, (DynamicScheme) obj);
            case 26:
                return MaterialDynamicColors.f0(this.colors, (DynamicScheme) obj);
            case 27:
                return MaterialDynamicColors.x(this.colors, (DynamicScheme) obj);
            case 28:
                return MaterialDynamicColors.e1(this.colors, (DynamicScheme) obj);
            // The default catches negative indexes and anything above 28, so an index such as 29
            // or -1 calls J instead of failing.
            default:
                return MaterialDynamicColors.J(this.colors, (DynamicScheme) obj);
        }
    }
}
