/*
 * Holds a whole-number distance together with its unit as text.
 */
package com.ebay.app.common.models

data class AverageDistance(
    val value: Int,
    val unit: String
)
