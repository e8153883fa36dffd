/*
 * Acts as a one-element coroutine context whose key is itself, so lookups and removals compare
 * against this single shared INSTANCE.
 */
package app.core;

// Context element that is its own key.
public final class SingletonContextElement implements ContextElement, ContextKey {
    public static final SingletonContextElement INSTANCE = new SingletonContextElement();

    @Override
    public Object fold(Object initial, MatchResolver operation) {
        return operation.invoke(initial, this);
    }

    @Override
    public ContextElement get(ContextKey key) {
        return AppUtils.getOrNullByKey(this, key);
    }

    @Override
    public ContextKey getKey() {
        return this;
    }

    @Override
    public CoroutineContext minusKey(ContextKey key) {
        return AppUtils.minusKey(this, key);
    }

    @Override
    public CoroutineContext plus(CoroutineContext context) {
        // Adding the empty context changes nothing; otherwise the other context is folded onto
        // this element with ContextCombiner(1).
        return context == EmptyContext.INSTANCE
                ? this
                : (CoroutineContext) context.fold(this, new ContextCombiner(1));
    }
}
