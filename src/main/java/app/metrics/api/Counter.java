package app.metrics.api;

/**
 * A metric that counts events: each increment adds one.
 */
public interface Counter {
    void increment();
}
