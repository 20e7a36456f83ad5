package com.ebay.gumtree.au

import flavor.FlavorSpec

/**
 * This site's [FlavorSpec], one shared instance.
 * Only DefaultAppConfig refers to it (it creates the instance it hands out); no code calls a member
 * of it, so it declares none beyond the shared instance.
 */
class AuFlavorSpec private constructor() : FlavorSpec {

    companion object {
        private val instance = AuFlavorSpec()

        @JvmStatic
        fun getInstance(): AuFlavorSpec = instance
    }
}
