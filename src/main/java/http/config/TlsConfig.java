/*
 * Holds TLS connection settings: handshake timeout, supported protocols and cipher suites, and
 * HTTP version policy. Values are set through TlsConfigBuilder, or copied from an existing config
 * with copyOf. The getters hand out copies of the arrays and build falls back to NEGOTIATE when no
 * policy is set.
 */
package http.config;

import java.util.Arrays;

import org.apache.hc.core5.http2.HttpVersionPolicy;
import org.apache.hc.core5.util.Timeout;

/**
 * Immutable class encapsulating TLS connection configuration.
 *
 * @see TlsConfigBuilder
 *
 */
public class TlsConfig implements Cloneable {

    /**
     * Built with no setters, so only the version policy is set (NEGOTIATE); the timeout and both
     * arrays are null.
     */
    public static final TlsConfig DEFAULT = new TlsConfigBuilder().build();

    private final Timeout handshakeTimeout;
    private final String[] supportedProtocols;
    private final String[] supportedCipherSuites;
    private final HttpVersionPolicy httpVersionPolicy;

    protected TlsConfig() {
        // Unlike the builder, this leaves the version policy null as well.
        this(null, null, null, null);
    }

    public static TlsConfigBuilder copyOf(final TlsConfig config) {
        // Fails with a NullPointerException on a null config. The arrays passed to the builder are
        // the getters' copies.
        return new TlsConfigBuilder()
                .setHandshakeTimeout(config.getHandshakeTimeout())
                .setSupportedProtocols(config.getSupportedProtocols())
                .setSupportedCipherSuites(config.getSupportedCipherSuites())
                .setHttpVersionPolicy(config.getHttpVersionPolicy());
    }

    @Override
    protected TlsConfig clone() throws CloneNotSupportedException {
        // The copy is shallow, so it shares the array fields with this instance.
        return (TlsConfig) super.clone();
    }

    /**
     * Returns TLS handshake timeout.
     */
    public Timeout getHandshakeTimeout() {
        return handshakeTimeout;
    }

    public HttpVersionPolicy getHttpVersionPolicy() {
        return httpVersionPolicy;
    }

    public String[] getSupportedCipherSuites() {
        // Returns a new copy on each call, or null when no suites were set.
        return supportedCipherSuites != null ? supportedCipherSuites.clone() : null;
    }

    public String[] getSupportedProtocols() {
        return supportedProtocols != null ? supportedProtocols.clone() : null;
    }

    @Override
    public String toString() {
        return "[" +
                "handshakeTimeout=" + handshakeTimeout +
                ", supportedProtocols=" + Arrays.toString(supportedProtocols) +
                ", supportedCipherSuites=" + Arrays.toString(supportedCipherSuites) +
                ", httpVersionPolicy=" + httpVersionPolicy +
                "]";
    }

    TlsConfig(
            final Timeout handshakeTimeout, final String[] supportedProtocols,
            final String[] supportedCipherSuites, final HttpVersionPolicy httpVersionPolicy) {
        super();
        this.handshakeTimeout = handshakeTimeout;
        this.supportedProtocols = supportedProtocols;
        this.supportedCipherSuites = supportedCipherSuites;
        this.httpVersionPolicy = httpVersionPolicy;
    }

    public static class TlsConfigBuilder {

        private Timeout handshakeTimeout;
        private String[] supportedProtocols;
        private String[] cipherSuites;
        private HttpVersionPolicy versionPolicy;

        public TlsConfig build() {
            // A null policy, whether never set or set explicitly, becomes NEGOTIATE. The other
            // values pass through unchanged, including null.
            return new TlsConfig(handshakeTimeout, supportedProtocols, cipherSuites,
                    versionPolicy != null ? versionPolicy : HttpVersionPolicy.NEGOTIATE);
        }

        /**
         * Sets TLS handshake timeout.
         */
        public TlsConfigBuilder setHandshakeTimeout(final Timeout handshakeTimeout) {
            this.handshakeTimeout = handshakeTimeout;
            return this;
        }

        /**
         * Sets the supported cipher suites.
         */
        public TlsConfigBuilder setSupportedCipherSuites(final String... cipherSuites) {
            // Stores the given array itself; with no arguments it is an empty array, not null.
            this.cipherSuites = cipherSuites;
            return this;
        }

        /**
         * Sets the supported protocols.
         */
        public TlsConfigBuilder setSupportedProtocols(final String... supportedProtocol) {
            this.supportedProtocols = supportedProtocol;
            return this;
        }

        /**
         * Sets HTTP version policy. Default: {@link HttpVersionPolicy#NEGOTIATE}.
         */
        public TlsConfigBuilder setHttpVersionPolicy(final HttpVersionPolicy versionPolicy) {
            this.versionPolicy = versionPolicy;
            return this;
        }

    }
}
