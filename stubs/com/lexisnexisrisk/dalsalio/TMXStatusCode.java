// Stand-in for the unserved TMX device-profiling SDK: outcome of a profiling run.
package com.lexisnexisrisk.dalsalio;

public enum TMXStatusCode {
    TMX_OK,
    TMX_NotYet
}
