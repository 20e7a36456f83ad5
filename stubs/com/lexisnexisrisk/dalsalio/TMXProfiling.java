// Stand-in for the unserved TMX device-profiling SDK: no device data is collected or sent; each
// profiling run gets a fresh local session id and ends at once with TMX_OK (or TMX_NotYet before init).
package com.lexisnexisrisk.dalsalio;

import java.util.UUID;

public final class TMXProfiling {
    private static final TMXProfiling INSTANCE = new TMXProfiling();

    private TMXConfig config;

    private TMXProfiling() {
    }

    public static TMXProfiling getInstance() {
        return INSTANCE;
    }

    public synchronized void init(TMXConfig config) {
        if (config == null) {
            throw new IllegalArgumentException("config == null");
        }
        this.config = config;
    }

    public TMXProfilingHandle profile(TMXEndNotifier endNotifier) {
        TMXProfilingHandle.Result result;
        synchronized (this) {
            result = config == null
                    ? new TMXProfilingHandle.Result(null, TMXStatusCode.TMX_NotYet)
                    : new TMXProfilingHandle.Result(UUID.randomUUID().toString().replace("-", ""), TMXStatusCode.TMX_OK);
        }
        if (endNotifier != null) {
            endNotifier.complete(result);
        }
        return new TMXProfilingHandle(result);
    }
}
