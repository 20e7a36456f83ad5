/*
 * Holds three integer price settings: average price, maximum price and increment. Instances are
 * built through a small builder DSL, and any setter left uncalled keeps its value of 0.
 */
package com.ebay.app.search.browse.config

data class CarsPriceConfig(val averagePrice: Int,
                           val maxPrice: Int,
                           val increment: Int) {

    companion object {
        /**
         * Runs the block on a fresh Builder and builds the result, so carsPriceConfig {
         * setMaxPrice(100) } yields (0, 100, 0).
         */
        fun carsPriceConfig(block: Builder.() -> Unit): CarsPriceConfig = Builder().apply(block).build()
        /**
         * All three values are zero, the same result as a builder with no setters called.
         */
        val Default = CarsPriceConfig.carsPriceConfig {
            setAveragePrice(0)
            setMaxPrice(0)
            setIncrement(0)
        }

        class Builder {
            private var averagePrice: Int = 0
            private var maxPrice: Int = 0
            private var increment: Int = 0

            fun setAveragePrice(averagePrice: Int) {
                this.averagePrice = averagePrice
            }

            fun setMaxPrice(maxPrice: Int) {
                this.maxPrice = maxPrice
            }

            fun setIncrement(increment: Int) {
                this.increment = increment
            }

            fun build(): CarsPriceConfig {
                return CarsPriceConfig(averagePrice, maxPrice, increment)
            }
        }
    }
}
