// Stand-in for the unserved device-risk (Magnes) SDK client: the SDK is not on the mirror, so the
// client holds the settings it is made for and collects nothing.
package com.ebay.magnes

import android.content.Context
import com.ebay.app.common.utils.AppSettings

/** Makes the device-risk client for the application. */
object MagnesClientFactory {
    @JvmStatic
    fun create(context: Context, appSettings: AppSettings): MagnesClient = MagnesClient(context.applicationContext, appSettings)
}

/** The device-risk client (stand-in: it collects nothing). */
class MagnesClient(val context: Context, val appSettings: AppSettings)
