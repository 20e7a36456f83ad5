/*
 * Attribute name, type and raw value, plus optional localized display text.
 */
package com.ebay.app.common.models

data class CategoryAttribute(
    val name: String,
    val type: String,
    val value: String,
    val localizedValue: String?
)
