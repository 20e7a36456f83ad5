/*
 * Billing frequency of a price, where parse turns a stored name string back into its constant.
 */
package com.ebay.app.common.models

import kotlin.jvm.JvmStatic

enum class PriceFrequency {
    MONTHLY,
    WEEKLY,
    NONE;

    companion object {
        @JvmStatic
        fun parse(frequencyString: String) = when (frequencyString) {
            PriceFrequency.MONTHLY.name -> PriceFrequency.MONTHLY
            PriceFrequency.WEEKLY.name -> PriceFrequency.WEEKLY
            else -> PriceFrequency.NONE
        }
    }
}
