/*
 * Holds one name per locale property, each defaulting to null.
 */
package com.ebay.algolia.models

data class LocalizedNames(val en_CA: String? = null,
                          val fr_CA: String? = null)
