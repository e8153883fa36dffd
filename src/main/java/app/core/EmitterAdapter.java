/*
 * Forwards each emitted value to a ValueHandler and maps its result: the suspension marker passes
 * through unchanged, and anything else becomes the shared empty result.
 */
package app.core;

/**
 * Adapts a {@link ValueHandler} to a {@link FlowCollector}.
 */
public final class EmitterAdapter implements FlowCollector {
   public final ValueHandler upstream;

   public EmitterAdapter(ValueHandler upstream) {
      this.upstream = upstream;
   }

   @Override
   public final Object emit(Object value, Continuation continuation) {
      Object result = this.upstream.handle(continuation, value);
      return result == SuspendMarker.COROUTINE_SUSPENDED ? result : EmptyResult.INSTANCE;
   }
}
