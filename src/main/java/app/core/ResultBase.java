/*
 * Abstract subclass of Base with no members of its own.
 */
package app.core;

public abstract class ResultBase extends Base {

}
