package http.config;

import java.util.Collection;
import java.util.concurrent.TimeUnit;

import org.apache.hc.core5.http.HttpHost;
import org.apache.hc.core5.util.TimeValue;
import org.apache.hc.core5.util.Timeout;

/**
 * Immutable class encapsulating request configuration items.
 * <p>
 * The following parameters can be configured:
 * <ul>
 * <li>{@link #getConnectionRequestTimeout()} - The timeout for
 * requesting a connection from the connection manager</li>
 * <li>{@link #getConnectTimeout()} - The timeout for
 * establishing the connection</li>
 * <li>{@link #getConnectionKeepAlive()} - Connection keep alive</li>
 * <li>{@link #getResponseTimeout()} - The timeout for waiting for data</li>
 * <li>{@link #isRedirectsEnabled()} - Determines whether redirects
 * should be handled automatically</li>
 * <li>{@link #isExpectContinueEnabled()} - Whether an entity should be set
 * along with a 100-continue</li>
 * <li>{@link #getMaxRedirects()} - Maximum number of redirects the client may
 * follow.</li>
 * <li>{@link #isCircularRedirectsAllowed()} - Determines whether
 * circular redirects are allowed.</li>
 * <li>{@link #getTargetPreferredAuthSchemes()} - Determines the order of
 * preference for supported Authentication schemes when authenticating
 * with the target host.</li>
 * <li>{@link #getProxyPreferredAuthSchemes()} - Determines the order of
 * preference for supported Authentication schemes when authenticating
 * with the proxy host.</li>
 * <li>{@link #getCookieSpec()} - Determines the name of the cookie specification
 * to be used for HTTP state management.</li>
 * </ul>
 *
 * @see RequestConfigBuilder
 *
 */
public class RequestConfig implements Cloneable {
    // Declared before DEFAULT, which is built from them
    private static final Timeout DEFAULT_CONNECTION_REQUEST_TIMEOUT = Timeout.ofMinutes(3L);

    private static final TimeValue DEFAULT_CONNECTION_KEEP_ALIVE = TimeValue.ofMinutes(3L);

    /**
     * Built through the builder, so it carries the builder's defaults rather than those of the
     * protected constructor.
     */
    public static final RequestConfig DEFAULT = new RequestConfigBuilder().build();

    private final boolean expectContinueEnabled;
    private final HttpHost proxy;
    private final String cookieSpec;
    private final boolean redirectsEnabled;
    private final int maxRedirects;
    private final boolean circularRedirectsAllowed;
    private final boolean authenticationEnabled;
    private final Collection<String> targetPreferredAuthSchemes;
    private final Collection<String> proxyPreferredAuthSchemes;
    private final Timeout connectionRequestTimeout;
    private final Timeout connectTimeout;
    private final Timeout responseTimeout;
    private final TimeValue connectionKeepAlive;
    private final boolean contentCompressionEnabled;
    private final boolean hardCancellationEnabled;

    /**
     * This differs from DEFAULT. Here redirects, authentication, content compression and hard
     * cancellation are off and maxRedirects is 0, while the builder turns them on and sets 50.
     * Only the request timeout and keep-alive defaults match.
     */
    protected RequestConfig() {
        this(
                false,
                null,
                null,
                false,
                false,
                0,
                false,
                null,
                null,
                DEFAULT_CONNECTION_REQUEST_TIMEOUT,
                null,
                null,
                DEFAULT_CONNECTION_KEEP_ALIVE,
                false,
                false);
    }

    public static RequestConfigBuilder custom() {
        return new RequestConfigBuilder();
    }

    /**
     * Shallow copy, so the clone shares the auth scheme collections with the original.
     */
    @Override
    protected RequestConfig clone() throws CloneNotSupportedException {
        return (RequestConfig) super.clone();
    }

    /**
     * Returns {@code true} to use the 'Expect: Continue' handshake for the
     * entity enclosing methods. The purpose of the 'Expect: Continue'
     * handshake is to allow a client that is sending a request message with a
     * request body to determine if the origin server is willing to accept the
     * request (based on the request headers) before the client sends the request
     * body. Default: {@code false}.
     *
     * @return {@code true} to use 'Expect: Continue' handshake.
     */
    public boolean isExpectContinueEnabled() {
        return expectContinueEnabled;
    }

    /**
     * Returns the HTTP proxy to be used for
     * request execution.
     *
     * @return proxy HTTP proxy.
     */
    @Deprecated
    public HttpHost getProxy() {
        return proxy;
    }

    /**
     * Returns the name of the cookie specification to be used for HTTP state
     * management.
     *
     * @return cookie spec name.
     */
    public String getCookieSpec() {
        return cookieSpec;
    }

    /**
     * Returns {@code true} if redirects are automatically followed.
     * Default: {@code true}.
     *
     * @return {@code true} if redirects are automatically followed.
     */
    public boolean isRedirectsEnabled() {
        return redirectsEnabled;
    }

    /**
     * Returns maximal number of redirects to be followed.
     * Default: {@code 50}.
     *
     * @return maximal number of redirects to be followed.
     * @see #isRedirectsEnabled()
     */
    public int getMaxRedirects() {
        return maxRedirects;
    }

    /**
     * Returns {@code true} if circular redirects are allowed.
     * Default: {@code false}.
     *
     * @return {@code true} if circular redirects are allowed.
     */
    public boolean isCircularRedirectsAllowed() {
        return circularRedirectsAllowed;
    }

    /**
     * Returns {@code true} if authentication is enabled.
     * Default: {@code true}.
     *
     * @return {@code true} if authentication is enabled.
     */
    public boolean isAuthenticationEnabled() {
        return authenticationEnabled;
    }

    /**
     * Returns the targetPreferredAuthSchemes.
     * @return the challenges
     */
    public Collection<String> getTargetPreferredAuthSchemes() {
        // Returns the stored collection itself, not a copy. It is null when none was given.
        return targetPreferredAuthSchemes;
    }

    /**
     * Returns the proxyPreferredAuthSchemes.
     *
     * @return the challenges
     */
    public Collection<String> getProxyPreferredAuthSchemes() {
        return proxyPreferredAuthSchemes;
    }

    /**
     * Returns the connection request timeout used when requesting a connection
     * from the connection manager.
     *
     * @return the connection request timeout
     */
    public Timeout getConnectionRequestTimeout() {
        // Never null in a config made by build().
        return connectionRequestTimeout;
    }

    /**
     * Determines the timeout until a new connection is fully established.
     *
     * @return Connection establishment timeout
     *
     */
    @Deprecated
    public Timeout getConnectTimeout() {
        return connectTimeout;
    }

    /**
     * Determines the time to live for which a connection can be kept alive
     * when inactive.
     *
     */
    public TimeValue getConnectionKeepAlive() {
        // Never null in a config made by build(), which falls back to the default keep-alive.
        return connectionKeepAlive;
    }

    /**
     * Determines the timeout until arrival of a response from the opposite endpoint.
     * Default: undefined.
     *
     * @return Response timeout
     *
     */
    public Timeout getResponseTimeout() {
        return responseTimeout;
    }

    /**
     * True from the builder and false from the protected constructor.
     */
    public boolean isHardCancellationEnabled() {
        return hardCancellationEnabled;
    }

    @Override
    public String toString() {
        return "[expectContinueEnabled=" + expectContinueEnabled +
                ", proxy=" + proxy +
                ", cookieSpec=" + cookieSpec +
                ", redirectsEnabled=" + redirectsEnabled +
                ", maxRedirects=" + maxRedirects +
                ", circularRedirectsAllowed=" + circularRedirectsAllowed +
                ", authenticationEnabled=" + authenticationEnabled +
                ", targetPreferredAuthSchemes=" + targetPreferredAuthSchemes +
                ", proxyPreferredAuthSchemes=" + proxyPreferredAuthSchemes +
                ", connectionRequestTimeout=" + connectionRequestTimeout +
                ", connectTimeout=" + connectTimeout +
                ", responseTimeout=" + responseTimeout +
                ", connectionKeepAlive=" + connectionKeepAlive +

                ", contentCompressionEnabled=" + contentCompressionEnabled +
                ", hardCancellationEnabled=" + hardCancellationEnabled +

                "]";
    }

    /**
     * Arguments are positional, and circularRedirectsAllowed comes before maxRedirects, unlike the
     * field order. Adjacent booleans can be swapped with no compile error, so check each call
     * against this list.
     */
    RequestConfig(
            final boolean expectContinueEnabled,
            final HttpHost proxy,
            final String cookieSpec,
            final boolean redirectsEnabled,
            final boolean circularRedirectsAllowed,
            final int maxRedirects,
            final boolean authenticationEnabled,
            final Collection<String> targetPreferredAuthSchemes,
            final Collection<String> proxyPreferredAuthSchemes,
            final Timeout connectionRequestTimeout,
            final Timeout connectTimeout,
            final Timeout responseTimeout,
            final TimeValue connectionKeepAlive,
            final boolean contentCompressionEnabled,
            final boolean hardCancellationEnabled) {
        super();
        this.expectContinueEnabled = expectContinueEnabled;
        this.proxy = proxy;
        this.cookieSpec = cookieSpec;
        this.redirectsEnabled = redirectsEnabled;
        this.circularRedirectsAllowed = circularRedirectsAllowed;
        this.maxRedirects = maxRedirects;
        this.authenticationEnabled = authenticationEnabled;
        this.targetPreferredAuthSchemes = targetPreferredAuthSchemes;
        this.proxyPreferredAuthSchemes = proxyPreferredAuthSchemes;
        this.connectionRequestTimeout = connectionRequestTimeout;
        this.connectTimeout = connectTimeout;
        this.responseTimeout = responseTimeout;
        this.connectionKeepAlive = connectionKeepAlive;
        this.contentCompressionEnabled = contentCompressionEnabled;
        this.hardCancellationEnabled = hardCancellationEnabled;
    }

    public static class RequestConfigBuilder {

        /**
         * Fields the builder constructor leaves unset keep Java defaults: false, null or 0.
         */
        private boolean expectContinueEnabled;
        private HttpHost proxy;
        private String cookieSpec;
        private boolean redirectsEnabled;
        private int maxRedirects;
        private boolean circularRedirectsAllowed;
        private boolean authenticationEnabled;
        private Collection<String> targetPreferredAuthSchemes;
        private Collection<String> proxyPreferredAuthSchemes;
        private Timeout connectionRequestTimeout;
        private Timeout connectTimeout;
        private Timeout responseTimeout;
        private TimeValue connectionKeepAlive;
        private boolean contentCompressionEnabled;
        private boolean hardCancellationEnabled;

        /**
         * Redirects are on with up to 50, and authentication, content compression and hard
         * cancellation are on, with the default request timeout. Expect-continue and circular
         * redirects stay off.
         */
        RequestConfigBuilder() {
            redirectsEnabled = true;
            maxRedirects = 50;
            authenticationEnabled = true;
            connectionRequestTimeout = DEFAULT_CONNECTION_REQUEST_TIMEOUT;
            contentCompressionEnabled = true;
            hardCancellationEnabled = true;
        }

        /**
         * A null request timeout or keep-alive is replaced with its default, so built configs
         * always carry both. Connect and response timeouts, cookie spec, proxy and the auth scheme
         * lists stay null unless set.
         */
        public RequestConfig build() {
            return new RequestConfig(
                    expectContinueEnabled,
                    proxy,
                    cookieSpec,

                    redirectsEnabled,
                    circularRedirectsAllowed,
                    maxRedirects,

                    authenticationEnabled,
                    targetPreferredAuthSchemes,  proxyPreferredAuthSchemes,

                    connectionRequestTimeout != null ? connectionRequestTimeout : DEFAULT_CONNECTION_REQUEST_TIMEOUT,
                    connectTimeout, responseTimeout,
                    connectionKeepAlive != null ? connectionKeepAlive : DEFAULT_CONNECTION_KEEP_ALIVE,
                    contentCompressionEnabled,
                    hardCancellationEnabled);
        }

        public RequestConfigBuilder setConnectionRequestTimeout(final long connectionRequestTimeout, final TimeUnit tunit) {
            this.connectionRequestTimeout = Timeout.of(connectionRequestTimeout, tunit);
            return this;
        }

        public RequestConfigBuilder setRedirectsEnabled(final boolean redirectsEnabled) {
            // Turning redirects off leaves maxRedirects at its current builder value.
            this.redirectsEnabled = redirectsEnabled;
            return this;
        }
    }
}
