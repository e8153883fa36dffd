/*
 * Continuation base for lambdas that report an arity of two; toString renders the lambda through
 * LambdaRenderer when there is no completion, and otherwise uses the base continuation's text.
 */
package app.core;

public abstract class LambdaContinuation extends BaseContinuation implements FunctionBase {
   private final int arity = 2;

   public LambdaContinuation(Continuation completion) {
      super(completion);
   }

   public int getArity() {
      return this.arity;
   }

   public String toString() {
      String text;
      if (this.getCompletion() == null) {
         ClassNames.INSTANCE.getClass();
         text = LambdaRenderer.render(this);
         Arrays2.checkNotNullExpressionValue(text, "renderLambdaToString(...)");
      } else {
         text = super.toString();
      }

      return text;
   }
}
