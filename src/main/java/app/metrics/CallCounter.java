/*
 * Counts calls by atomically incrementing a long that starts at zero, so concurrent increments are
 * never lost.
 */
package app.metrics;

import app.metrics.api.Counter;
import app.metrics.base.MetricBase;

import java.util.concurrent.atomic.AtomicLong;

public class CallCounter extends MetricBase implements Counter {
    private final AtomicLong counter = new AtomicLong(0);

    @Override
    public void increment() {
        this.counter.incrementAndGet();
    }
}
