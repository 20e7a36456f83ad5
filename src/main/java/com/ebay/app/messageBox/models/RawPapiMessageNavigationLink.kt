package com.ebay.app.messageBox.models

import android.net.Uri
import api.ecg.EcgApi
import com.ebay.app.common.utils.AppInstance
import org.koin.java.KoinJavaComponent

/**
 * Represents a web link contained within a specific part of a MessageBox message.
 */
data class RawPapiMessageNavigationLink(
    val start: Int,
    val end: Int,
    val url: String,
    val testType: String? = null
) {

    // Note that this is determined on the fly: a link to the API host whose last path
    // segment is "ads" is treated as a search link.
    val type: String?
        get() = testType ?: run {
            // Re-parsed and the config re-read on every access.
            val linkUri = Uri.parse(url)
            // The current environment's PAPI endpoint (the API host that serves these messages)
            val apiEndpointConfig =
                KoinJavaComponent.get<EcgApi>(EcgApi::class.java).endpointFor(AppInstance.getInstance())?.papiConfig
            // Both checks are case-sensitive. With no configured host, only a host-less URL
            // matches.
            if ((apiEndpointConfig?.host).equals(linkUri.host) && linkUri.lastPathSegment.equals("ads", ignoreCase = false))
                "SEARCH"
            else null
        }
}
