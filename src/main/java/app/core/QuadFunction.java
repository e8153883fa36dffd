/*
 * Disposable function taking four Object arguments and returning an Object.
 */
package app.core;

public interface QuadFunction extends Disposable {
    Object invoke(Object param1, Object param2, Object param3, Object param4);
}
