/*
 * Route planner that sends every target through one fixed proxy, unless the request configuration
 * names its own.
 */
package http.routing;

import org.apache.hc.client5.http.SchemePortResolver;
import org.apache.hc.core5.http.HttpHost;
import org.apache.hc.core5.http.protocol.HttpContext;
import org.apache.hc.core5.util.Args;

public class FixedProxyRoutePlanner extends AbstractRoutePlanner {
    private final HttpHost proxy;

    public FixedProxyRoutePlanner(HttpHost proxy, SchemePortResolver schemePortResolver) {
        super(schemePortResolver);
        // A null proxy fails here, at construction, rather than later during routing.
        this.proxy = Args.notNull(proxy, "Proxy host");
    }

    @Override
    protected HttpHost determineProxy(HttpHost httpHost, HttpContext context) {
        return this.proxy;
    }
}
