/*
 * ViewModelBase subclass that keeps one Function2 provider, passing it through
 * Arrays2.checkNotNull before storing it.
 */
package app.core;

public final class ProviderHolder extends ViewModelBase {
    public final Function2 provider;

    public ProviderHolder(Function2 provider) {
        super();
        Arrays2.checkNotNull(provider, "provider");
        this.provider = provider;
    }
}
