/*
 * Tests an element's text against a regular expression. Mode 0 searches the trimmed text gathered
 * by traversing the element, while other modes search only the element's own text.
 */
package app.core;

import java.util.regex.Pattern;

public final class MatchesSelector extends RequestMatcher {
    /**
     * This field is public and not final, and it must be assigned before matches runs.
     */
    public Pattern pattern;
    public final int mode;
    public MatchesSelector(int mode) {
        super();
        this.mode = mode;
    }

    @Override
    public final boolean matches(Request root, Request element) {
        switch (mode) {
            case 0:
                Pattern pattern = this.pattern;
                StringBuilder builder = new StringBuilder();
                TaskQueue.traverse(new MemoryCalculator(builder, 10), element);
                // find succeeds on a match anywhere in the text, not only on a match of the whole
                // text.
                return pattern.matcher(builder.toString().trim()).find();
            default:
                return this.pattern.matcher(element.ownText()).find();
        }
    }

    @Override
    public final String toString() {
        switch (mode) {
            case 0:
                return ":matches(" + this.pattern + ")";
            default:
                return ":matchesOwn(" + this.pattern + ")";
        }
    }
}
