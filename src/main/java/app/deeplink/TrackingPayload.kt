/*
 * Contract for reading a tracking id, session id, extras bundle and enabled flag.
 */
package app.deeplink

import android.os.Bundle

interface TrackingPayload {
    fun getTrackingId(): Int?
    fun getSessionId(): String?
    fun getExtras(): Bundle?
    fun isEnabled(): Boolean
}
