package com.ebay.app.search.models

import java.util.Hashtable

/**
 * Ad counts of one category histogram, keyed by category id. Counts that are not numbers are left out.
 */
class SearchHistogram(histogram: Hashtable<String, String>) {
    val map: Map<String, Int> = histogram.mapNotNull { (id, count) -> count.toIntOrNull()?.let { id to it } }.toMap()
}
