/*
 * Wraps an optional list of results, which is null when none is supplied.
 */
package com.ebay.algolia.models

data class AlgoliaMoveXPromoSuggestions(
  val results: List<AlgoliaResult>? = null,
)
