/*
 * Final subclass that passes the given class straight to ClassHolder and adds nothing.
 */
package app.core;

public final class ClassWrapper extends ClassHolder {
    public ClassWrapper(Class clazz) {
        super(clazz);
    }
}
