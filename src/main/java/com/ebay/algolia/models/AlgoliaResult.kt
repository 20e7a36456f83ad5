/*
 * Holds one result: its hits plus paging counts and query metadata; numeric fields default to 0
 * and exhaustiveNbHits to false.
 */
package com.ebay.algolia.models

data class AlgoliaResult(
  val exhaustiveNbHits: Boolean? = false,
  val hits: List<AlgoliaHit>? = null,
  val hitsPerPage: Int? = 0,
  val index: String? = null,
  val nbHits: Int? = 0,
  val nbPages: Int? = 0,
  val page: Int? = 0,
  val params: String? = null,
  val processingTimeMS: Int? = 0,
  val query: String? = null,
)
