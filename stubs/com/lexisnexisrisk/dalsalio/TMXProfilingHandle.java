// Stand-in for the unserved TMX device-profiling SDK: handle and result of one profiling run.
package com.lexisnexisrisk.dalsalio;

public class TMXProfilingHandle {
    private final Result result;

    TMXProfilingHandle(Result result) {
        this.result = result;
    }

    public String getSessionID() {
        return result.getSessionID();
    }

    /** Nothing runs in the background, so there is nothing to cancel. */
    public void cancel() {
    }

    public static class Result {
        private final String sessionID;
        private final TMXStatusCode status;

        public Result(String sessionID, TMXStatusCode status) {
            this.sessionID = sessionID;
            this.status = status;
        }

        public String getSessionID() {
            return sessionID;
        }

        public TMXStatusCode getStatus() {
            return status;
        }
    }
}
