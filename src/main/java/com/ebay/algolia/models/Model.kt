/*
 * Same shape as Make, but matchedWords defaults to null, not empty.
 */
package com.ebay.algolia.models

data class Model(val value: String? = null,
                 val matchLevel: String? = null,
                 val matchedWords: List<String>? = null,
                 val fullyHighlighted: Boolean? = false)
