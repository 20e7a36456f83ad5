/*
 * Holds one suggestion: completion text, categories, counts, weights and object id.
 */
package com.ebay.algolia.models

/**
 * Every parameter has a default, so absent fields become null, zero or 0.0.
 */
data class AlgoliaSuggestion(val completion: String? = null,
                             val categories: List<AlgoliaCategory>? = null,
                             val wordLength: Int = 0,
                             val conversions: Int = 0,
                             val frequency: Int = 0,
                             val conversionsWeight: Double = 0.0,
                             val frequencyWeight: Double = 0.0,
                             val objectId: String? = null)
