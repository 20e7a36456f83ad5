/*
 * Combines a remote-config switch with an A/B test result into one flag. Both getters are
 * recomputed on every read, and the A/B test is checked only when the remote switch is on.
 */
package app.velbemex

import android.content.Context
import app.dalromex.VelbeMexAbTest
import app.remoteconfig.RemoteConfigOverrides

class VelbeMexFeatureFlags(
    private val context: Context,
    private val firebaseConfig: RemoteConfigOverrides,
    private val velbeMexAbTest: VelbeMexAbTest,
) {
    private val isFirebaseAbTestEnabled: Boolean
        get() = firebaseConfig.getBooleanValue(
            context,
            "bVelbeMexABTestingEnabled"
        )

    val isVelbeMexEnabled: Boolean
        get() {
            if (!isFirebaseAbTestEnabled) return false
            return velbeMexAbTest.isEnabled
        }
}
