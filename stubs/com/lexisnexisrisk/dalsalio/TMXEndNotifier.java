// Stand-in for the unserved TMX device-profiling SDK: callback for the end of a profiling run.
package com.lexisnexisrisk.dalsalio;

public interface TMXEndNotifier {
    void complete(TMXProfilingHandle.Result result);
}
