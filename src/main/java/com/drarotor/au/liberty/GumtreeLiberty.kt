/*
 * Keeps one process-wide instance, created lazily, that passes initialization and version lookup
 * to a LibertyWrapper; a null context makes initialize do nothing.
 */
package com.drarotor.au.liberty

import android.content.Context
import com.drarotor.au.liberty.configuration.GumtreeLibertyConfig
import io.LibertyWrapper
import analytics.AnalyticsHelper

class GumtreeLiberty(
    private val libertyWrapper: LibertyWrapper = LibertyWrapper(),
    libertyConfig: GumtreeLibertyConfig = GumtreeLibertyConfig.getInstance(),
    analyticsHelper: AnalyticsHelper = AnalyticsHelper()
) {

    fun initialize(context: Context?) {
        context?.apply {
            libertyWrapper.initialize(context = context)
        }
    }

    fun getVersion(): String =
        libertyWrapper.version


    companion object {

        /**
         * Built on the first getInstance call using every default constructor argument.
         */
        private val instance by lazy { GumtreeLiberty() }

        fun getInstance(): GumtreeLiberty = instance
    }
}
