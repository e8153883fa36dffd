/*
 * Holds two shared Sentinel instances, created once when the class loads.
 */
package app.core;

public final class Sentinel extends AppHelpers {
  public static final Sentinel PRIMARY = new Sentinel();
  public static final Sentinel SECONDARY = new Sentinel();
}
