/*
 * Start-tag token with kind 2 and its own attribute list, which reset replaces with a new empty
 * one.
 */
package app.core;

public final class StartTagToken extends TagToken {
    public StartTagToken() {
        this.attributes = new AttributeList();
        this.kind = 2;
    }

    @Override
    public final Token self() {
        // self resets the token before returning it, so the caller gets a cleared token.
        reset();
        return this;
    }

    @Override
    public final TagToken reset() {
        super.reset();
        this.attributes = new AttributeList();
        return this;
    }

    @Override
    public final String toString() {
        String attributeText;
        // With no attributes it prints the bare tag, as in <p>; otherwise it inserts a space and
        // the attribute list's text before the closing bracket.
        if (this.attributes == null || this.attributes.size <= 0) {
            StringBuilder sb = new StringBuilder("<");
            sb.append(tagName());
            return sb.append(">").toString();
        }
        StringBuilder sb2 = new StringBuilder("<");
        sb2.append(tagName()).append(" ");
        attributeText = this.attributes.toString();
        return sb2.append(attributeText).append(">").toString();
    }
}
