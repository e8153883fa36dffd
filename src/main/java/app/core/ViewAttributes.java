/*
 * Static wrappers over Android framework calls: PropertyMapper mappings for view inspection,
 * ShortcutInfo.Builder setters, and WindowInsets.Builder construction. Each map method registers
 * one named property with the given mapper and returns the id the mapper assigns, which the caller
 * keeps to report the value later. Callers need API 29 or newer for PropertyMapper,
 * WindowInsets.Builder and setPersons, and API 30 for setLongLived and setLocusId.
 */
package app.core;

import android.app.Person;
import android.content.LocusId;
import android.content.pm.ShortcutInfo;
import android.view.WindowInsets;
import android.view.inspector.PropertyMapper;

import java.util.function.IntFunction;

public abstract class ViewAttributes {
    /**
     * Map methods without an int parameter pass a fixed attribute id; those taking i pass the
     * caller's attribute id through.
     */
    public static int mapGravity(PropertyMapper propertyMapper) {
        return propertyMapper.mapGravity("gravity", 16842927);
    }

    public static int mapMeasureWithLargestChild(PropertyMapper propertyMapper, int i) {
        return propertyMapper.mapBoolean("measureWithLargestChild", i);
    }

    /**
     * intFunction turns each int value of the property into its enum name for display.
     */
    public static int mapOrientation(PropertyMapper propertyMapper, IntFunction<String> intFunction) {
        return propertyMapper.mapIntEnum("orientation", 16842948, intFunction);
    }

    /**
     * For flags, intFunction maps a value to the set of flag names it contains.
     */
    public static int mapShowDividers(PropertyMapper propertyMapper, int i, IntFunction intFunction) {
        return propertyMapper.mapIntFlag("showDividers", i, intFunction);
    }

    public static int mapDivider(PropertyMapper propertyMapper, int i) {
        return propertyMapper.mapObject("divider", i);
    }

    public static int mapDividerPadding(PropertyMapper propertyMapper, int i) {
        return propertyMapper.mapInt("dividerPadding", i);
    }

    public static int mapBaselineAlignedChildIndex(PropertyMapper propertyMapper) {
        return propertyMapper.mapInt("baselineAlignedChildIndex", 16843046);
    }

    public static int mapWeightSum(PropertyMapper propertyMapper) {
        return propertyMapper.mapFloat("weightSum", 16843047);
    }

    public static int mapQueryHint(PropertyMapper propertyMapper, int i) {
        return propertyMapper.mapObject("queryHint", i);
    }

    public static int mapIconifiedByDefault(PropertyMapper propertyMapper, int i) {
        return propertyMapper.mapBoolean("iconifiedByDefault", i);
    }

    public static int mapMaxWidth(PropertyMapper propertyMapper) {
        return propertyMapper.mapInt("maxWidth", 16843039);
    }

    public static int mapImeOptions(PropertyMapper propertyMapper) {
        return propertyMapper.mapInt("imeOptions", 16843364);
    }

    public static int mapIconPadding(PropertyMapper propertyMapper, int i) {
        return propertyMapper.mapInt("iconPadding", i);
    }

    /**
     * These setters change the builder passed in and return nothing, so the caller keeps using its
     * own builder.
     */
    public static void setLongLived(ShortcutInfo.Builder shortcutBuilder, boolean z) {
        shortcutBuilder.setLongLived(z);
    }

    public static void setLocusId(ShortcutInfo.Builder shortcutBuilder, LocusId locusId) {
        shortcutBuilder.setLocusId(locusId);
    }

    public static void setPersons(ShortcutInfo.Builder shortcutBuilder, Person[] personArr) {
        shortcutBuilder.setPersons(personArr);
    }

    /**
     * Returns a new, empty builder on each call.
     */
    public static WindowInsets.Builder newInsetsBuilder() {
        return new WindowInsets.Builder();
    }

}
