/*
 * Adapts three Material color calls to Function, with kind choosing the call and target holding
 * its fixed first argument. Kinds 0 and 1 take a DynamicScheme and pass a TonalPalette or Hct
 * target to DynamicColor. Any other kind takes an Hct and passes a TemperatureCache target to
 * TemperatureCache.
 */
package app.core;

import com.google.android.material.color.utilities.DynamicColor;
import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.Hct;
import com.google.android.material.color.utilities.TemperatureCache;
import com.google.android.material.color.utilities.TonalPalette;

import java.util.function.Function;

public final class SchemeFunction implements Function {
    public final int kind;
    public final Object target;

    public SchemeFunction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object apply(Object input) {
        switch (this.kind) {
            case 0:
                // The target and input types must match the kind, or these casts fail.
                DynamicScheme scheme = (DynamicScheme) input;
                return DynamicColor.b((TonalPalette) this.target, scheme);
            case 1:
                DynamicScheme scheme2 = (DynamicScheme) input;
                return DynamicColor.a((Hct) this.target, scheme2);
            default:
                Hct hct = (Hct) input;
                return TemperatureCache.a((TemperatureCache) this.target, hct);
        }
    }
}
