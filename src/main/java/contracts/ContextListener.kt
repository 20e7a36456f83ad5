/*
 * Callbacks that hand an implementer a Context when bound and when ready, plus a reset.
 */
package contracts

import android.content.Context

interface ContextListener {

    fun onContextBound(context: Context)

    fun onReset()

    fun onContextReady(context: Context)
}
