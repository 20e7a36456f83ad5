/*
 * Creates an ad View for a context and reports its events to the given listener.
 */
package ads3

import android.content.Context
import android.view.View

interface AdViewProvider {
    fun createView(context: Context, adViewListener: AdViewListener): View
}
