/*
 * Builds one Bundle for each ad lifecycle event and logs it to Firebase Analytics under a fixed
 * event name. Each of the four methods writes the same core keys (uniqueIdentifier, timestamp,
 * trackingAdType, name, pos, gamAdUnitId) and normalizes the ad type the same way. The load,
 * impression and failure events add durationSinceRequest, and the failure event also adds error.
 * Nothing enforces an order of calls, so a caller groups events for one request only by passing
 * the same UUID each time.
 */
package app.ads.tracking2

import android.os.Bundle
import com.google.firebase.Firebase
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.analytics
import java.util.UUID

/**
 * Reports ad-lifecycle events to Firebase Analytics.
 *
 * Responsibilities:
 * - Constructs the Bundle (with consistent parameters) for each event
 * - Logs it to Firebase Analytics
 */
class AdEventReporter {

    /**
     * Obtained once at construction, so all four methods log through one FirebaseAnalytics
     * instance.
     */
    private val analytics: FirebaseAnalytics = Firebase.analytics

    fun logAdStartLoading(
        uniqueID: UUID,
        startTime: Long,
        adType: String,
        positionName: String?,
        page:String?,
        adUnitId: String?
    ) {
        val firebaseData = Bundle().apply {
            putString("uniqueIdentifier", uniqueID.toString())
            // The epoch-style Long is sent as its decimal string, not as a numeric parameter.
            putString("timestamp", startTime.toString())
            // Case-sensitive substring replacement, so "TYPE_DFP_VALUE" becomes "DFP" and
            // "OPENWRAP_BANNER" becomes "openwrap_BANNER", while any other value passes through
            // unchanged.
            putString(
                "trackingAdType",
                adType.replace("TYPE_DFP_VALUE", "DFP")
                    .replace("OPENWRAP", "openwrap")
            )
            // The page argument goes under "pos" and positionName under "name". A null argument
            // still adds the key, with a null value, to the Bundle.
            putString("name", positionName)
            putString("pos", page)
            putString("gamAdUnitId", adUnitId)
        }
        analytics.logEvent("didStartLoadingAd", firebaseData)
    }

    fun logAdLoaded(
        uniqueID: UUID,
        startTime: Long,
        durationSinceRequest: String,
        adType: String,
        positionName: String?,
        page: String?,
        adUnitId: String?
    ) {
        val firebaseData = Bundle().apply {
            putString("uniqueIdentifier", uniqueID.toString())
            putString("timestamp", startTime.toString())
            // Taken as an already formatted string and not computed here, so its units depend on
            // the caller.
            putString("durationSinceRequest", durationSinceRequest)
            putString(
                "trackingAdType",
                adType.replace("TYPE_DFP_VALUE", "DFP")
                    .replace("OPENWRAP", "openwrap")
            )
            putString("name", positionName)
            putString("pos", page)
            putString("gamAdUnitId", adUnitId)
        }
        // Each method pairs its Bundle with its own fixed event name, and this name marks a
        // successful load.
        analytics.logEvent("didLoadAdSuccessfully", firebaseData)
    }

    fun logImpression(
        uniqueID: UUID,
        startTime: Long,
        durationSinceRequest: String,
        adType: String,
        positionName: String?,
        page: String?,
        adUnitId: String?
    ) {
        val firebaseData = Bundle().apply {
            putString("uniqueIdentifier", uniqueID.toString())
            putString("timestamp", startTime.toString())
            putString("durationSinceRequest", durationSinceRequest)
            putString(
                "trackingAdType",
                adType.replace("TYPE_DFP_VALUE", "DFP")
                    .replace("OPENWRAP", "openwrap")
            )
            putString("name", positionName)
            putString("pos", page)
            putString("gamAdUnitId", adUnitId)
        }
        analytics.logEvent("didRecordImpression", firebaseData)
    }

    fun logAdLoadFailed(
        uniqueID: UUID,
        startTime: Long,
        durationSinceRequest: String,
        error: String,
        adType: String,
        positionName: String?,
        page: String?,
        adUnitId: String?
    ) {
        val firebaseData = Bundle().apply {
            putString("uniqueIdentifier", uniqueID.toString())
            putString("timestamp", startTime.toString())
            putString("durationSinceRequest", durationSinceRequest)
            // The failure text is forwarded verbatim as a parameter value.
            putString("error", error)
            putString(
                "trackingAdType",
                adType.replace("TYPE_DFP_VALUE", "DFP")
                    .replace("OPENWRAP", "openwrap")
            )
            putString("name", positionName)
            putString("pos", page)
            putString("gamAdUnitId", adUnitId)
        }
        analytics.logEvent("didFailToLoadAd", firebaseData)
    }


}
