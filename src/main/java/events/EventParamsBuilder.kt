package events

import android.os.Bundle

/**
 * Collects the parameters of one analytics event in a Bundle, which the transmitters read as
 * eventBuilder.bundle.
 */
class EventParamsBuilder {
    val bundle: Bundle = Bundle()

    fun putString(key: String, value: String?) = apply { bundle.putString(key, value) }

    fun putDouble(key: String, value: Double) = apply { bundle.putDouble(key, value) }

    fun putBundles(key: String, value: Array<Bundle>) = apply { bundle.putParcelableArray(key, value) }
}
