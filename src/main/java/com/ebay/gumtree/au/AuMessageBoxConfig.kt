package com.ebay.gumtree.au

/**
 * This site's message box settings, one shared instance.
 * Only DefaultAppConfig refers to it (it creates the instance it hands out); no code calls a member
 * of it, so it declares none beyond the shared instance.
 */
class AuMessageBoxConfig private constructor() {

    companion object {
        private val instance = AuMessageBoxConfig()

        @JvmStatic
        fun getInstance(): AuMessageBoxConfig = instance
    }
}
