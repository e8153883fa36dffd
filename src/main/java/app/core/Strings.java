package app.core;

import inc.trilokia.pubgfxtool.activities.HeaderFragment;

/**
 * String helpers: resource fragments appended to a shell command, and plain concatenation.
 */
public final class Strings {

    /** sb += s(first) + s(second) + s(third). */
    public static void appendStrings(HeaderFragment fragment, int first, StringBuilder sb, int second, int third) {
        // Each id is read through getStringSafe, so this also works while the fragment is
        // detached.
        sb.append(fragment.getStringSafe(first)).append(fragment.getStringSafe(second)).append(fragment.getStringSafe(third));
    }

    /** sb + s(first) + s(second), as a String. */
    public static String concatStrings(HeaderFragment fragment, int first, StringBuilder sb, int second) {
        return sb.append(fragment.getStringSafe(first)).append(fragment.getStringSafe(second)).toString();
    }

    /**
     * As with + in Java, a null part appears as "null".
     */
    public static String concat(String first, String second, String third) {
        return first + second + third;
    }
}
