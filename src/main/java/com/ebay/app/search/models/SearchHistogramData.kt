/*
 * Bundles three histograms, for categories, locations and attributes, each mapping string keys to
 * string values. The companion builds a fixed sample instance from hard-coded keys and values.
 */
package com.ebay.app.search.models

import java.util.Hashtable

data class SearchHistogramData (
    val categoriesHistogram: Hashtable<String, String>,
    val locationsHistogram: Hashtable<String, String>,
    val attributesHistogram: Hashtable<String, String>

) {
    companion object {
        /**
         * Each call builds new Hashtables, so a caller can change the result without affecting
         * later calls.
         */
        fun getMockSearchHistogram(): SearchHistogramData {
            val categoriesHistogram = Hashtable<String, String>().apply {
                put("18433", "1")
                put("18435", "30")
                put("18442", "11")
            }
            val locationsHistogram = Hashtable<String, String>().apply {
                put("3008845", "5")
                put("3008846", "43")
                put("3008847", "57")
            }
            val attributesHistogram = Hashtable<String, String>().apply {
                put("3008844", "43")
                put("3008838", "57")
            }
            return SearchHistogramData(categoriesHistogram, locationsHistogram, attributesHistogram)
        }
    }
}
