/*
 * Reads a boolean remote-config override again on every access; isZentaLiaReportDisabled is simply
 * its negation.
 */
package car.report2

import android.content.Context
import app.remoteconfig.RemoteConfigFetcher

class ZentaLiaGate @JvmOverloads constructor(
    private val context: Context? = null
) {
    val isZentaLiaReportEnabled: Boolean
        get() {
            // @JvmOverloads allows construction with no argument, and the resulting null Context
            // makes the flag false without querying remote config.
            val ctx = context ?: return false
            return RemoteConfigFetcher.getInstance().overrides.getBooleanValue(
                ctx, "bZentaLiaReportEnabled"
            )
        }

    val isZentaLiaReportDisabled: Boolean
        get() = !isZentaLiaReportEnabled
}
