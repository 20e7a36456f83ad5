/*
 * Holds one hit's fields; every property is nullable, and the three Int fields default to 0 rather
 * than null.
 */
package com.ebay.algolia.models

data class AlgoliaHit(
  val _highlightResult: HighlightResult? = null,
  val categories: List<AlgoliaCategory>? = null,
  val completion: String? = null,
  val objectID: String? = null,
  val wordLength: Int? = 0,
  val moveMakeId: Int? = 0,
  val moveModelId: Int? = 0,
  val make: String? = null,
  val model: String? = null,
  val urlPath: String? = null,
)
