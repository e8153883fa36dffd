package app.core;

/**
 * String joining helpers the path checks build their shell commands with.
 */
public final class StringUtils {

    /**
     * Plain concatenation. A null part becomes the text "null".
     */
    public static String joinStrings(String first, String second) {
        return first + second;
    }

    /**
     * Returns a new builder so the caller can keep appending to it.
     */
    public static StringBuilder concatToBuilder(String first, String second) {
        StringBuilder sb = new StringBuilder();
        sb.append(first);
        sb.append(second);
        return sb;
    }
}
