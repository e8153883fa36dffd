/*
 * A SwitchPreference subclass with no extra behaviour. Its three constructors only forward to the
 * matching super constructors, so it can be created in code or inflated from preference XML.
 */
package inc.trilokia.pubgfxtool.free;

import android.content.Context;
import android.preference.SwitchPreference;
import android.util.AttributeSet;

public class Pref extends SwitchPreference {
        public Pref(Context context) {
            super(context);
        }

        public Pref(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public Pref(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }
}
