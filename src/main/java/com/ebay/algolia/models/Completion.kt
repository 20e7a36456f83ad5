/*
 * Describes how a completion value matched: match level, matched words and full highlighting.
 */
package com.ebay.algolia.models

data class Completion(val fullyHighlighted: Boolean? = false,
                      val matchLevel: String? = null,
                      val matchedWords: List<String>? = null,
                      val value: String? = null)
