/*
 * Builds an Action for this factory: kind 0 gives a DirectAction, any other kind a FallbackAction,
 * each given this factory.
 */
package app.core;

public final class ProxyFactory extends UnsafeAccessor {

    // Selects which action createHandler builds.
    public final int kind;

    public ProxyFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Action createHandler() {
        switch (kind) {
            case 0:
                return new DirectAction(this);
            case 1:
            default:
                return new FallbackAction(this);
        }
    }
}
