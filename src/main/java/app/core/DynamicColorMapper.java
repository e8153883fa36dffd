/*
 * Maps a DynamicScheme to one of thirty MaterialDynamicColors values, with the choice fixed by the
 * index given at construction. apply casts its argument to DynamicScheme, so passing any other
 * type throws ClassCastException.
 */
package app.core;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

// Each instance holds an index that selects which MaterialDynamicColors
// accessor is applied to the given scheme.
public final class DynamicColorMapper implements Function {
    /**
     * Final and set once, so each instance applies the same accessor on every call.
     */
    public final int index;

    public DynamicColorMapper(int index) {
        this.index = index;
    }

    @Override
    public Object apply(Object scheme) {
        DynamicScheme dynamicScheme = (DynamicScheme) scheme;
        // Indexes 0 to 28 each pick their own accessor; any other value, including negatives and
        // 29 or more, falls to the default, so index 29 and index 100 both yield U.
        switch (index) {
            case 0:  return MaterialDynamicColors.x1(dynamicScheme);
            case 1:  return MaterialDynamicColors.f2(dynamicScheme);
            case 2:  return MaterialDynamicColors.O1(dynamicScheme);
            case 3:  return MaterialDynamicColors.k(dynamicScheme);
            case 4:  return MaterialDynamicColors.c1(dynamicScheme);
            case 5:  return MaterialDynamicColors.G0(dynamicScheme);
            case 6:  return MaterialDynamicColors.j(dynamicScheme);
            case 7:  return MaterialDynamicColors.s1(dynamicScheme);
            case 8:  return MaterialDynamicColors.c2(dynamicScheme);
            case 9:  return MaterialDynamicColors.v(dynamicScheme);
            case 10: return MaterialDynamicColors.Z(dynamicScheme);
            case 11: return MaterialDynamicColors.m0(dynamicScheme);
            case 12: return MaterialDynamicColors.G1(dynamicScheme);
            case 13: return MaterialDynamicColors.r1(dynamicScheme);
            case 14: return MaterialDynamicColors.Q0(dynamicScheme);
            case 15: return MaterialDynamicColors.V1(dynamicScheme);
            case 16: return MaterialDynamicColors.t(dynamicScheme);
            case 17: return MaterialDynamicColors.B1(dynamicScheme);
            case 18: return MaterialDynamicColors.a0(dynamicScheme);
            case 19: return MaterialDynamicColors.d2(dynamicScheme);
            case 20: return MaterialDynamicColors.d1(dynamicScheme);
            case 21: return MaterialDynamicColors.w0(dynamicScheme);
            case 22: return MaterialDynamicColors.F1(dynamicScheme);
            case 23: return MaterialDynamicColors.g(dynamicScheme);
            case 24: return MaterialDynamicColors.u1(dynamicScheme);
            case 25: return MaterialDynamicColors.M(dynamicScheme);
            case 26: return MaterialDynamicColors.c0(dynamicScheme);
            case 27: return MaterialDynamicColors.K0(dynamicScheme);
            case 28: return MaterialDynamicColors.L0(dynamicScheme);
            default: return MaterialDynamicColors.U(dynamicScheme);
        }
    }
}
