/*
 * Describes a callable function's signature and modifiers, and invokes it with positional
 * arguments or an argument map.
 */
package app.core;

import java.util.List;
import java.util.Map;

public interface FunctionDescriptor extends AnnotatedDescriptor {
    List getParameters();

    Object call(Object... args);

    Object callBy(Map args);

    TypeDescriptor getReturnType();

    List getTypeParameters();

    Visibility getVisibility();

    boolean isAbstract();

    boolean isFinal();

    boolean isOpen();
}
