/*
 * Declares a single no-argument, no-result callback invoked through perform.
 */
package app.core;

public interface Action3 {

    void perform();

}
