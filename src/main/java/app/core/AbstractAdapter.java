/*
 * Abstract subclass of AdapterBase that adds no members of its own.
 */
package app.core;

public abstract class AbstractAdapter extends AdapterBase {
}
