package http.config;

import java.util.concurrent.TimeUnit;

import org.apache.hc.core5.util.TimeValue;
import org.apache.hc.core5.util.Timeout;

/**
 * Immutable class encapsulating connection configuration.
 *
 * @see ConnectionConfigBuilder
 *
 */
public class ConnectionConfig implements Cloneable {
    // Declared before DEFAULT, which is built from it
    private static final Timeout DEFAULT_CONNECT_TIMEOUT = Timeout.ofMinutes(3L);

    public static final ConnectionConfig DEFAULT = new ConnectionConfigBuilder().build();

    private final Timeout connectTimeout;
    private final Timeout socketTimeout;
    private final TimeValue validateAfterInactivity;
    private final TimeValue timeToLive;

    /**
     * Matches DEFAULT: the default connect timeout, with every other value null.
     */
    protected ConnectionConfig() {
        this(DEFAULT_CONNECT_TIMEOUT, null, null, null);
    }

    public static ConnectionConfigBuilder custom() {
        return new ConnectionConfigBuilder();
    }

    /**
     * Shallow copy, so the clone shares the same Timeout and TimeValue instances.
     */
    @Override
    protected ConnectionConfig clone() throws CloneNotSupportedException {
        return (ConnectionConfig) super.clone();
    }

    /**
     * Returns the timeout for establishing a connection.
     *
     * @return the connect timeout
     *
     */
    public Timeout getConnectTimeout() {
        return connectTimeout;
    }

    /**
     * Returns Socket read timeout value, the time waiting for data - after the socket is established. Default: undefined.
     *
     * @return the socket timeout
     *
     */
    public Timeout getSocketTimeout() {
        return socketTimeout;
    }

    /**
     * Gets the default maximum time to live.
     *
     * @return the default time to live
     *
     */
    public TimeValue getTimeToLive() {
        return timeToLive;
    }

    /**
     * Gets the time of inactivity after which a connection is validated.
     *
     */
    public TimeValue getValidateAfterInactivity() {
        return validateAfterInactivity;
    }

    @Override
    public String toString() {
        return "[connectTimeout=" + connectTimeout +
                ", socketTimeout=" + socketTimeout +
                ", validateAfterInactivity=" + validateAfterInactivity +
                ", timeToLive=" + timeToLive +
                "]";
    }

    /**
     * Stores values as given, with no null checks. build() is where the connect timeout default is
     * applied.
     */
    ConnectionConfig(final Timeout connectTimeout, final Timeout socketTimeout,
                     final TimeValue validateAfterInactivity, final TimeValue timeToLive) {
        super();
        this.connectTimeout = connectTimeout;
        this.socketTimeout = socketTimeout;
        this.validateAfterInactivity = validateAfterInactivity;
        this.timeToLive = timeToLive;
    }

    public static class ConnectionConfigBuilder {

        private Timeout connectTimeout;
        private Timeout socketTimeout;
        private TimeValue validateAfterInactivity;
        private TimeValue timeToLive;

        /**
         * Starts with the default connect timeout. The socket timeout stays null, meaning
         * undefined, until set.
         */
        ConnectionConfigBuilder() {
            connectTimeout = DEFAULT_CONNECT_TIMEOUT;
        }

        /**
         * A null connect timeout falls back to the default, so a config made here never has a null
         * one. The other three values may stay null.
         */
        public ConnectionConfig build() {
            return new ConnectionConfig(
                    connectTimeout != null ? connectTimeout : DEFAULT_CONNECT_TIMEOUT,
                    socketTimeout,
                    validateAfterInactivity,
                    timeToLive);
        }

        /**
         * Sets the timeout for establishing a connection.
         *
         * @param connectTimeout connect timeout
         *
         */
        public ConnectionConfigBuilder setConnectTimeout(final long connectTimeout, final TimeUnit timeUnit) {
            this.connectTimeout = Timeout.of(connectTimeout, timeUnit);
            return this;
        }

        /**
         * Sets Socket read timeout value, the time waiting for data - after the socket is established. Default: undefined.
         *
         * @param socketTimeout Socket timeout
         *
         */
        public ConnectionConfigBuilder setSocketTimeout(final Timeout socketTimeout) {
            // Null is accepted and leaves the socket timeout undefined.
            this.socketTimeout = socketTimeout;
            return this;
        }

    }

}
