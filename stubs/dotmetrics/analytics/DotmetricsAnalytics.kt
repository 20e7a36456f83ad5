// Stand-in for the unserved Ipsos audience-measurement SDK (package dotmetrics.analytics): the app
// starts it once with the application when remote config enables it; this stand-in only keeps
// that context and measures and sends nothing.
package dotmetrics.analytics

import android.content.Context

object DotmetricsAnalytics {
    @Volatile
    private var context: Context? = null

    @JvmStatic
    fun start(context: Context) {
        this.context = context.applicationContext
    }
}
