/*
 * Tracks the top window inset reported to an activity's decor view and combines it with status bar
 * and toolbar heights from dimension resources. Those heights stay zero until attach runs. A
 * nonzero inset is saved through StateUtils as a fallback before the first inset callback. One
 * shared instance is created lazily.
 */
package com.ebay.app.common.utils

import android.app.Activity
import android.content.res.Configuration
import android.content.res.Resources
import android.view.View
import android.view.WindowInsets
import com.ebay.app.R
import logging.Logger

/**
 * Tracks the window's top inset together with the status bar and toolbar heights.
 */
class WindowInsetsTracker internal constructor(private val stateUtils: StateUtils = StateUtils()) {
    var insetTop = 0
        private set
    private var statusBarHeight = 0
    private var toolbarHeight = 0

    private val insetsListener = object : View.OnApplyWindowInsetsListener {
        override fun onApplyWindowInsets(view: View, windowInsets: WindowInsets): WindowInsets {
            insetTop = windowInsets.systemWindowInsetTop
            // Zero insets are not saved, so a previously saved height survives.
            if (insetTop != 0) {
                stateUtils.setSavedStatusBarHeight(
                    windowInsets.systemWindowInsetTop
                )
            }
            Logger.log(
                Logger.tagOf(this::class.java),
                "SystemTopInset: ${windowInsets.systemWindowInsetTop}"
            )
            return windowInsets
        }
    }

    fun getTopInset(configuration: Configuration) =
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape uses the resource status bar height rather than the live inset.
            statusBarHeight
        } else {
            // Falls back to the saved height while the live inset is zero.
            insetTop.takeIf { it != 0 } ?: stateUtils.getSavedStatusBarHeight()
        }

    /**
     * Extra inset beyond the resource status bar height; e.g. a 96 px inset against a 72 px
     * dimension gives 24.
     */
    fun getTopInsetFor(resources: Resources) = (
            getTopInset(resources.configuration) -
                    resources.getDimension(R.dimen.original_status_bar_height)
                        .toInt()
            )

    /**
     * Returns the total vertical inset. This is the sum of the top inset and the toolbar height.
     */
    fun getTotalInset(configuration: Configuration) = getTopInset(configuration) + toolbarHeight

    /**
     * Attach to an activity and listen for window inset changes.
     */
    fun attach(activity: Activity) {
        // Once all three values are nonzero, later calls skip registering the listener on the new
        // activity.
        if (insetTop == 0 ||
            statusBarHeight == 0 ||
            toolbarHeight == 0
        ) {
            activity.window.decorView.rootView.setOnApplyWindowInsetsListener(insetsListener)
            statusBarHeight =
                activity.resources.getDimension(R.dimen.original_status_bar_height).toInt()
            toolbarHeight = activity.resources.getDimension(R.dimen.toolbar_height).toInt()
        }
    }

    private object SingletonHolder {
        val defaultInstance = WindowInsetsTracker()
    }

    companion object {
        @JvmStatic
        val instance by lazy { SingletonHolder.defaultInstance }
    }
}
