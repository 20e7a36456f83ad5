/*
 * Groups optional highlight details for the completion, make and model fields.
 */
package com.ebay.algolia.models

data class HighlightResult(val completion: Completion? = null,
                           val make: Make? = null,
                           val model: Model? = null)
