package http.routing;

import org.apache.hc.core5.http.HttpHost;

import protocol.RequestContext;
import schemes.SchemePortResolver;
import util.Arguments;

public class FixedProxyRoutePlanner extends AbstractRoutePlanner {
    private final HttpHost proxy;

    public FixedProxyRoutePlanner(HttpHost proxy, SchemePortResolver schemePortResolver) {
        super(schemePortResolver);
        this.proxy = Arguments.notNull(proxy, "Proxy host");
    }

    /**
     * The same proxy for every target. A proxy in the request configuration still takes precedence
     * in determineRoute.
     */
    @Override
    protected HttpHost determineProxy(HttpHost httpHost, RequestContext context) {
        return this.proxy;
    }
}
