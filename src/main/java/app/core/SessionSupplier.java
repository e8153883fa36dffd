/*
 * Builds a new Session from the source's first and second fields on each call; nothing is cached.
 */
package app.core;

public final class SessionSupplier implements Producer
{
    public final SessionSource source;

    public SessionSupplier(SessionSource source)
    {
        this.source = source;
    }

    @Override
    public final Object produce()
    {
        SessionSource s = source;
        return new Session(s.first, s.second);
    }
}
