/*
 * Route planner that asks a ProxySelector about the target's URI and turns the first DIRECT or
 * HTTP entry into a proxy host. A null result means a direct route.
 */
package http.routing;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import org.apache.hc.client5.http.SchemePortResolver;
import org.apache.hc.core5.http.HttpException;
import org.apache.hc.core5.http.HttpHost;
import org.apache.hc.core5.http.protocol.HttpContext;

public class SystemProxyRoutePlanner extends AbstractRoutePlanner {
    private final ProxySelector proxySelector;

    public SystemProxyRoutePlanner(SchemePortResolver schemePortResolver, ProxySelector proxySelector) {
        super(schemePortResolver);
        // May be null; determineProxy then looks up ProxySelector.getDefault() on each call, and
        // with no default there is no proxy.
        this.proxySelector = proxySelector;
    }

    // first DIRECT or HTTP entry of the list, else NO_PROXY
    private Proxy selectProxy(List<Proxy> proxies) {
        int i = 0;
        Proxy result = null;
        // Stops at the first match and passes over SOCKS entries; an empty list yields NO_PROXY,
        // whose type is DIRECT.
        while (result == null && i < proxies.size()) {
            Proxy candidate = proxies.get(i);
            switch (candidate.type()) {
                case DIRECT:
                case HTTP:
                    result = candidate;
                    break;
                default:
                    break;
            }
            i++;
        }
        return result == null ? Proxy.NO_PROXY : result;
    }

    @Override
    protected HttpHost determineProxy(HttpHost target, HttpContext context) throws HttpException {
        URI requestURI;
        try {
            // A target whose URI string cannot be parsed ends in the HttpException thrown by the
            // catch below.
            requestURI = new URI(target.toURI());
            ProxySelector proxySelectorCopy = this.proxySelector;
            if (proxySelectorCopy == null) {
                proxySelectorCopy = ProxySelector.getDefault();
            }
            if (proxySelectorCopy == null) {
                return null;
            }
            Proxy proxy = selectProxy(proxySelectorCopy.select(requestURI));
            // Only an HTTP entry yields a proxy host; DIRECT, including the NO_PROXY fallback,
            // returns null for a direct route.
            if (proxy.type() == Proxy.Type.HTTP) {
                if (proxy.address() instanceof InetSocketAddress) {
                    InetSocketAddress socketAddress = (InetSocketAddress) proxy.address();
                    // getHostString gives the host name or literal without a reverse lookup;
                    // getAddress may be null if the name was never resolved.
                    return new HttpHost(null, socketAddress.getAddress(), socketAddress.getHostString(), socketAddress.getPort());
                }
                throw new HttpException("Unable to handle non-Inet proxy address: " + proxy.address());
            }
            return null;
        } catch (URISyntaxException e) {
            throw new HttpException("Cannot convert host to URI: " + target, e);
        }
    }
}
