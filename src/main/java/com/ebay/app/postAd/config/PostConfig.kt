package com.ebay.app.postAd.config

/**
 * Settings of the post-ad flow, one shared instance.
 * DefaultAppConfig hands it out; no code reads a member of it through DefaultAppConfig, so it
 * declares none beyond the shared instance.
 */
open class PostConfig protected constructor() {

    companion object {
        private val instance = PostConfig()

        @JvmStatic
        fun getInstance(): PostConfig = instance

        @JvmStatic
        fun get(): PostConfig = instance
    }
}
