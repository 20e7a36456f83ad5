/*
 * Builds the fixed price settings for car searches.
 */
package com.ebay.gumtree.au

import com.ebay.app.search.browse.config.CarsPriceConfig

class CarsPriceSpec {
    companion object {
        @JvmStatic
        fun make(): CarsPriceConfig {
            return CarsPriceConfig.carsPriceConfig {
                setAveragePrice(20000)
                // 40000 is 40 steps of the 1000 increment, and the 20000 average sits at step 20.
                setMaxPrice(40000)
                setIncrement(1000)
            }
        }
    }
}
