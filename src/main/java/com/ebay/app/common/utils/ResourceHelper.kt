package com.ebay.app.common.utils

import android.content.res.Resources

/**
 * Reads values of the device's current resource configuration.
 */
class ResourceHelper {
    /** The user's font scale (1.0 is the default text size). */
    fun currentRatio(): Double = Resources.getSystem().configuration.fontScale.toDouble()
}
