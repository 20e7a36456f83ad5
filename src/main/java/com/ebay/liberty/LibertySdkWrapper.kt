/*
 * Implements SponsoredAdSdkProvider by delegating each call to a LibertyWrapper, and provides one
 * shared instance through a lazily read companion property backed by a private holder object.
 */
package com.ebay.liberty

import com.fenlelia.got.adnetwork.api.SponsoredAdAttributionPageType
import com.fenlelia.got.adnetwork.api.SponsoredConfiguration
import com.ebay.app.common.utils.StateUtils
import com.ebay.app.sponsoredAd.config.SponsoredAdSdkProvider
import logging.Logger2

class LibertySdkWrapper(
    private val libertyWrapper: LibertyWrapper = LibertyWrapper(),
    private val stateUtils: StateUtils = StateUtils(),
) : SponsoredAdSdkProvider {

    /**
     * Any Throwable from setting the test group is logged and not rethrown.
     */
    override fun setTestVariation(variation: String) {
        try {
            libertyWrapper.setTestGroup(variation)
        } catch (e: Throwable) {
            Logger2.log(TAG, "Failure setting test variation: $variation")
        }
    }

    override fun getSponsoredConfiguration(
        pageType: SponsoredAdAttributionPageType,
        position: Int,
        categoryId: String,
    ): SponsoredConfiguration? {
        // Unlike setTestVariation, exceptions from the lookup propagate to the caller.
        return libertyWrapper.getSponsoredConfiguration(pageType, position, categoryId)
    }

    override fun getSdkVersion(): String {
        return libertyWrapper.getSdkVersion()
    }

    fun resetState() {
        libertyWrapper.resetSdk()
    }

    companion object {
        private val TAG = Logger2.tagFor(LibertySdkWrapper::class.java)

        /**
         * The first access initialises the holder object, and that creates the wrapper, including
         * its SDK resolution; later accesses return the same object.
         */
        @JvmStatic
        val instance: LibertySdkWrapper by lazy { SingletonHolder.getInstance() }
    }

    private object SingletonHolder {
        private val instance: LibertySdkWrapper = LibertySdkWrapper()

        fun getInstance(): LibertySdkWrapper {
            return instance
        }
    }
}
