/*
 * Sets the activity window's status bar color to the light type color from the UI components
 * resources.
 */
package com.ebay.app.syi.common.ui

import android.app.Activity
import androidx.core.content.ContextCompat
import com.velderex.uicomponents.R

fun Activity.applyLightStatusBar() {
    window.statusBarColor = ContextCompat.getColor(this, R.color.global_type_light)
}
