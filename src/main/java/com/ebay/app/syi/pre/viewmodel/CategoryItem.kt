/*
 * Holds one category tree node with its children, root id path and display flags.
 */
package com.ebay.app.syi.pre.viewmodel

data class CategoryItem(
    val id: String,
    val name: String,
    val children: List<CategoryItem> = emptyList(),
    val idPathFromRoot: List<String> = emptyList(),
    val isLast: Boolean = false,
    val suggestedOrderIndex: Int = -1,
    val isLoading: Boolean = false
)
