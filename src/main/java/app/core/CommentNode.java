/*
 * A reusable parser token of kind 4 that collects comment text and renders it back inside markup
 * comment delimiters.
 */
package app.core;

public final class CommentNode extends ParserToken {

    public final StringBuilder comment = new StringBuilder();
    public boolean pending = false;

    public CommentNode() {
        this.kind = 4;
    }

    /**
     * Clears the text and the pending flag in place and returns the same object, so it can be
     * reused.
     */
    @Override
    public final ParserToken reset() {
        ParserToken.resetBuilder(comment);
        pending = false;
        return this;
    }

    @Override
    public final String toString() {
        return "<!--" + comment.toString() + "-->";
    }
}
