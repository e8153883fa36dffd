/*
 * Node formatter that passes its tag, text and attributes to NodeFormatter and writes nothing at
 * the start or end of formatting.
 */
package app.core;

public final class ContextualFormatter extends NodeFormatter {
    public ContextualFormatter(NodeTag tag, String str, AttributeList attributes) {
        super(tag, str, attributes);
    }

    @Override
    public final void formatEnd(Appendable appendable, int i, CharsetConfig settings) {
    }

    @Override
    public final void formatStart(Appendable appendable, int i, CharsetConfig settings) {
    }
}
