/*
 * Supplies status bar and toolbar heights for layout code, preferring the live top window inset,
 * then a height persisted through StateUtils, and a dimension resource in landscape.
 * attachToActivity must run first: it installs the insets listener on the decor root view and
 * loads both resource heights, which stay zero until then. Each inset dispatch updates
 * systemTopInset, and non-zero values are saved so a later run can use them before any insets
 * arrive. One shared instance is exposed through the companion object.
 */
package com.ebay.app.common.utils

import android.app.Activity
import android.content.res.Configuration
import android.content.res.Resources
import android.view.View
import android.view.WindowInsets
import com.ebay.app.R
import logging.Logger

class StatusBarHeightUtil(private val stateUtils: StateUtils = StateUtils()) {
    var systemTopInset = 0
        private set
    private var statusBarHeight = 0
    private var toolbarHeight = 0
    private val insetsListener = object : View.OnApplyWindowInsetsListener {
        override fun onApplyWindowInsets(view: View, windowInsets: WindowInsets): WindowInsets {
            systemTopInset = windowInsets.systemWindowInsetTop
            // A zero inset is not saved, so an earlier stored height is kept.
            if (systemTopInset != 0) {
                stateUtils.setSavedStatusBarHeight(windowInsets.systemWindowInsetTop)
            }
            Logger.log(Logger.tag(javaClass), "SystemTopInset: " + windowInsets.systemWindowInsetTop)
            return windowInsets
        }
    }

    fun getStatusBarHeight(configuration: Configuration): Int {
        // Landscape always uses the resource height; otherwise fall back to the stored height until insets arrive
        return if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) statusBarHeight
        else if (systemTopInset == 0) stateUtils.getSavedStatusBarHeight() else systemTopInset
    }

    fun getExtraStatusBarHeight(resources: Resources): Int {
        val configuration = resources.configuration
        // In landscape both terms come from the same dimension, so the result is 0; in portrait an
        // inset of 72 px against a 48 px resource gives 24.
        return getStatusBarHeight(configuration) - resources.getDimension(R.dimen.original_status_bar_height).toInt()
    }

    fun getTotalHeight(configuration: Configuration): Int {
        // The toolbar term is 0 until attachToActivity has run.
        return toolbarHeight + getStatusBarHeight(configuration)
    }

    fun attachToActivity(activity: Activity) {
        // Runs only while some value is still zero; once all three are set, later activities get
        // no listener and the cached values are reused.
        if (systemTopInset == 0 || statusBarHeight == 0 || toolbarHeight == 0) {
            activity.window.decorView.rootView.setOnApplyWindowInsetsListener(insetsListener)
            statusBarHeight = activity.resources.getDimension(R.dimen.original_status_bar_height).toInt()
            toolbarHeight = activity.resources.getDimension(R.dimen.toolbar_height).toInt()
        }
    }

    private object InstanceHolder {
        val instance = StatusBarHeightUtil()
    }

    companion object {
        @JvmStatic
        val instance: StatusBarHeightUtil by lazy { InstanceHolder.instance }
    }
}
