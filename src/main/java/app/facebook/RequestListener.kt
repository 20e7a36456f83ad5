package app.facebook

import com.facebook.GraphRequest

/**
 * Lets ProgressOutputStream credit written bytes to the active request.
 */
interface RequestListener {
    /**
     * Called when the request being processed changes.
     *
     * @param request the current request, or null
     */
    fun onRequestChanged(request: GraphRequest?)
}
