package com.ebay.app.common.config

/**
 * Settings of the home screen, one shared instance.
 * Only DefaultAppConfig refers to it (it keeps the instance privately); no code calls a member of it,
 * so it declares none beyond the shared instance.
 */
class HomeScreenConfig private constructor() {

    companion object {
        private val instance = HomeScreenConfig()

        @JvmStatic
        fun getInstance(): HomeScreenConfig = instance
    }
}
