/*
 * Holds one category attribute as nullable name, value and type strings.
 */
package com.ebay.app.syi.pre.viewmodel

import androidx.annotation.Keep

@Keep
data class CategoryAttribute(
        val name: String?,
        val value: String?,
        val type: String?
)
