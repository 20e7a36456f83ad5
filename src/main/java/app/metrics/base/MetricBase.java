package app.metrics.base;

/**
 * Base of the metrics; a metric keeps its own value.
 */
public abstract class MetricBase {
}
