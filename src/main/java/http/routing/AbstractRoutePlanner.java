/*
 * Builds the HttpRoute for a request target by taking the proxy from the request config, falling
 * back to the determineProxy hook, then normalizing the target's port and asking
 * determineLocalAddress for a local address. Both hooks return null here, so without a configured
 * proxy the route is direct with no fixed local address. Subclasses override the hooks to change
 * that.
 */
package http.routing;

import java.net.InetAddress;

import org.apache.hc.client5.http.HttpRoute;
import org.apache.hc.client5.http.SchemePortResolver;
import org.apache.hc.client5.http.impl.DefaultSchemePortResolver;
import org.apache.hc.client5.http.protocol.HttpClientContext;
import org.apache.hc.client5.http.routing.HttpRoutePlanner;
import org.apache.hc.client5.http.routing.RoutingSupport;
import org.apache.hc.core5.http.HttpException;
import org.apache.hc.core5.http.HttpHost;
import org.apache.hc.core5.http.ProtocolException;
import org.apache.hc.core5.http.URIScheme;
import org.apache.hc.core5.http.protocol.HttpContext;

public class AbstractRoutePlanner implements HttpRoutePlanner {
    private final SchemePortResolver schemePortResolver;

    public AbstractRoutePlanner(SchemePortResolver schemePortResolver) {
        // A null resolver falls back to the default one, so the normalize call below always has a
        // resolver.
        this.schemePortResolver = schemePortResolver == null ? DefaultSchemePortResolver.INSTANCE : schemePortResolver;
    }

    protected HttpHost determineProxy(HttpHost target, HttpContext context) throws HttpException {
        return null;
    }

    protected InetAddress determineLocalAddress(HttpHost firstHop, HttpContext context) {
        return null;
    }

    @Override
    public final HttpRoute determineRoute(HttpHost target, HttpContext context) throws HttpException {
        if (target == null) {
            throw new ProtocolException("Target host is not specified");
        }
        // a proxy from the request configuration wins over the planner's own choice
        HttpHost proxy = HttpClientContext.adapt(context).getRequestConfig().getProxy();
        if (proxy == null) {
            proxy = determineProxy(target, context);
        }
        HttpHost target2 = RoutingSupport.normalize(target, this.schemePortResolver);
        // A port still negative after normalizing means none was given and none could be resolved,
        // so no route is built.
        if (target2.getPort() < 0) {
            throw new ProtocolException("Unroutable protocol scheme: " + target2);
        }
        // Secure only when the scheme name is https, compared ignoring case.
        boolean secure = target2.getSchemeName().equalsIgnoreCase(URIScheme.HTTPS.getId());
        // The local address is chosen for the first hop: the target when direct, the proxy
        // otherwise.
        if (proxy == null) {
            return new HttpRoute(target2, determineLocalAddress(target2, context), secure);
        }
        return new HttpRoute(target2, determineLocalAddress(proxy, context), proxy, secure);
    }
}
