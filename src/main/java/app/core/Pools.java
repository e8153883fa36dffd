/*
 * Exposes a single static ObjectPool that every caller in the process shares.
 */
package app.core;

public final class Pools {

    public static final ObjectPool pool = new ObjectPool(28);

}
