/*
 * A StateNode of kind 6 whose resolve returns the node itself.
 */
package app.core;

public final class SelfReturningWrapper extends StateNode {
   public SelfReturningWrapper() {
      this.kind = 6;
   }

   @Override
   public final StateNode resolve() {
      return this;
   }
}
