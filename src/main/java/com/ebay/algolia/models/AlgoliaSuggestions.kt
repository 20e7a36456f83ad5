/*
 * Wraps a list of suggestion hits, which is null when absent.
 */
package com.ebay.algolia.models

data class AlgoliaSuggestions(val hits: List<AlgoliaSuggestion>? = null)
