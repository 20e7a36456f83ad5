/*
 * Holds match details for a make value; matchedWords defaults to an empty list.
 */
package com.ebay.algolia.models

data class Make(val value: String? = null,
                val matchLevel: String? = null,
                val matchedWords: List<String>? = ArrayList(),
                val fullyHighlighted: Boolean? = false)
