/*
 * Looks up Throwable.addSuppressed(Throwable) by reflection once, when the class loads. The method
 * is kept in a static field that stays null if no matching public method is found.
 */
package app.core;

import java.lang.reflect.Method;

public abstract class ThrowableMethods {
    public static final Method addSuppressedMethod;

    static {
        // getMethods returns public methods only, including inherited ones.
        Method[] declaredMethods = Throwable.class.getMethods();
        Preconditions.checkNotNull(declaredMethods);
        Method found = null;
        for (Method method : declaredMethods) {
            if (Preconditions.areEqual(method.getName(), "addSuppressed")) {
                Class[] parameterTypes = method.getParameterTypes();
                Preconditions.checkNotNullExpressionValue(parameterTypes, "getParameterTypes(...)");
                // Both the name and a single Throwable parameter must match, and the first such
                // method found is kept.
                if (parameterTypes.length == 1 && Preconditions.areEqual(parameterTypes[0], Throwable.class)) {
                    found = method;
                    break;
                }
            }
        }
        addSuppressedMethod = found;
        // getSuppressed is looked up as well, but the result is not kept
        for (Method method2 : declaredMethods) {
            if (Preconditions.areEqual(method2.getName(), "getSuppressed")) {
                break;
            }
        }
    }
}
