/*
 * Holds the inputs for choosing network routes to an address, along with the proxy list found for
 * its URL. The constructor passes each argument to Arrays2.checkNotNull and starts both lists
 * empty. It then fills proxies from a RouteFinder and sets the proxy cursor to 0.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

public final class RouteSelector {
    public final Address address;
    public final CallContext call;
    public final EventListener eventListener;
    /**
     * Routes that failed are set aside here, and they keep hasNext true after every proxy has been
     * used.
     */
    public final ArrayList failedRoutes;
    public List proxies;
    public List inetSocketAddresses;
    public int nextProxyIndex;
    public final MemoryCalculator routeDatabase;

    public RouteSelector(Address address, MemoryCalculator routeDatabase, Call2 call, EventListener eventListener) {
        Arrays2.checkNotNull(address, "address");
        Arrays2.checkNotNull(routeDatabase, "routeDatabase");
        Arrays2.checkNotNull(call, "call");
        Arrays2.checkNotNull(eventListener, "eventListener");
        this.address = address;
        this.routeDatabase = routeDatabase;
        this.call = call;
        this.eventListener = eventListener;
        this.proxies = EmptyList.INSTANCE;
        this.inetSocketAddresses = EmptyList.INSTANCE;
        this.failedRoutes = new ArrayList();
        HttpUrl httpUrl = address.url;
        RouteFinder routeFinder = new RouteFinder(this, httpUrl);
        Arrays2.checkNotNull(httpUrl, "url");
        this.proxies = routeFinder.find();
        this.nextProxyIndex = 0;
    }

    public final boolean hasNext() {
        // For example, with two proxies and nextProxyIndex 2, the result is true only if
        // failedRoutes is non-empty.
        return (this.nextProxyIndex < this.proxies.size()) || (!this.failedRoutes.isEmpty());
    }
}
