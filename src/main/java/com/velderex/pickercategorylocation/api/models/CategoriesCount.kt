/*
 * Serializable pair of a category id and its count, both held as strings.
 */
package com.velderex.pickercategorylocation.api.models

import java.io.Serializable

data class CategoriesCount(
    val categoryId: String,
    val count: String,
) : Serializable
