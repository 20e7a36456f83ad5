/*
 * Tracks whether Wi-Fi and cellular networks are available, using one NetworkCallback per
 * transport registered with ConnectivityManager. Each callback flips its own volatile flag. Both
 * flags read false until registerCallbacks has run and a network is reported. unregisterCallbacks
 * removes the same two callback objects, and the flags keep their last value afterwards. On
 * Android, registering a callback object twice or unregistering one that is not registered throws,
 * so calls to the pair must stay balanced.
 */
package app.connectivity

import android.content.Context
import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build

object ConnectivityMonitor {
    /**
     * Written from network callbacks and read from any caller, so reads need the volatile
     * visibility.
     */
    @Volatile
    private var wifiAvailable = false
    @Volatile
    private var cellularAvailable = false

    @JvmStatic
    fun setWifiAvailable(value: Boolean) {
        wifiAvailable = value
    }

    @JvmStatic
    fun setCellularAvailable(value: Boolean) {
        cellularAvailable = value
    }

    val isWifiAvailable: Boolean get() = wifiAvailable

    val isCellularAvailable: Boolean get() = cellularAvailable

    val versionName: String get() = "Android ${Build.VERSION.RELEASE}"

    fun registerCallbacks(context: Context) {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        cm.registerNetworkCallback(wifiRequest(), wifiCallback)
        cm.registerNetworkCallback(cellularRequest(), cellularCallback)
    }

    fun unregisterCallbacks(context: Context) {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        cm.unregisterNetworkCallback(wifiCallback)
        cm.unregisterNetworkCallback(cellularCallback)
    }

    /**
     * Returns the given request unchanged, or when it is null builds one that matches any network
     * with the Wi-Fi transport. registerCallbacks always uses this default.
     */
    fun wifiRequest(request: NetworkRequest? = null): NetworkRequest {
        return request ?: NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build()
    }

    fun cellularRequest(request: NetworkRequest? = null): NetworkRequest {
        return request ?: NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR).build()
    }

    private val wifiCallback = object : NetworkCallback() {
        override fun onAvailable(network: Network) {
            setWifiAvailable(true)
        }
        // Losing is ignored, so the flag stays true until onLost or onUnavailable fires.
        override fun onLosing(network: Network, maxMsToLive: Int) {}
        override fun onLost(network: Network) {
            setWifiAvailable(false)
        }
        // Clears the flag the same way as losing the network.
        override fun onUnavailable() {
            setWifiAvailable(false)
        }
    }

    private val cellularCallback = object : NetworkCallback() {
        override fun onAvailable(network: Network) {
            setCellularAvailable(true)
        }
        override fun onLosing(network: Network, maxMsToLive: Int) {}
        override fun onLost(network: Network) {
            setCellularAvailable(false)
        }
        override fun onUnavailable() {
            setCellularAvailable(false)
        }
    }
}
