/*
 * Wraps the profiling SDK's shared singleton. initialize configures it with context, org id and
 * fingerprint server, and profile starts a run whose result is handed to the given callback.
 */
package com.drarotor.au.dalsalio

import android.content.Context
import com.lexisnexisrisk.dalsalio.TMXConfig
import com.lexisnexisrisk.dalsalio.TMXProfiling
import com.lexisnexisrisk.dalsalio.TMXProfilingHandle

/**
 * Threat metrix SDK internal implemenatation wrapper.
 */
class DalsaLioProfiler {
    fun profile(endNotifier: (TMXProfilingHandle.Result) -> Unit) =
        TMXProfiling.getInstance().profile(endNotifier)

    /**
     * Builds a fresh TMXConfig on each call and passes it to the singleton's init.
     */
    fun initialize(context: Context, orgId: String, fingerprintServer: String) =
        TMXProfiling.getInstance().init(
            TMXConfig()
                .setContext(context)
                .setOrgId(orgId)
                .setFPServer(fingerprintServer)
        )
}
