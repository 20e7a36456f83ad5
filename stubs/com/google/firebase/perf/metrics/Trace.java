// Stand-in for the unserved Firebase Performance SDK: a named trace that records its start and stop time.
package com.google.firebase.perf.metrics;

public class Trace {
    private final String name;
    private long startTimeMillis = -1;
    private long stopTimeMillis = -1;

    public Trace(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public synchronized void start() {
        if (startTimeMillis < 0) {
            startTimeMillis = System.currentTimeMillis();
        }
    }

    public synchronized void stop() {
        if (startTimeMillis >= 0 && stopTimeMillis < 0) {
            stopTimeMillis = System.currentTimeMillis();
        }
    }
}
