/*
 * Maps one untyped input object to an untyped output object.
 */
package app.core;

public interface Transformer {

    public Object apply(Object input);

}
