/*
 * Holds a category's optional id and localized names, both defaulting to null.
 */
package com.ebay.algolia.models

data class AlgoliaCategory(
  val id: String? = null,
  val localizedNames: LocalizedNames? = null,
)
