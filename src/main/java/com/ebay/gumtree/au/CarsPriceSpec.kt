package com.ebay.gumtree.au

import com.ebay.app.search.browse.config.CarsPriceConfig

class CarsPriceSpec {
    companion object {
        @JvmStatic
        fun make(): CarsPriceConfig {
            // averagePrice is half of maxPrice, and 40000 is 40 increments of 1000.
            return CarsPriceConfig.create {
                averagePrice = 20000
                maxPrice = 40000
                increment = 1000
            }
        }
    }
}
