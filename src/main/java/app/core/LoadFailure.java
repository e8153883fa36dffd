/*
 * Result marker whose only behavior is printing itself as Failed.
 */
package app.core;

public class LoadFailure {

  @Override
  public String toString() {
    return "Failed";
  }

}
