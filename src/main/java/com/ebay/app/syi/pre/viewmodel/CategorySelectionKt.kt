/*
 * Each operation replaces the selection's root with a tree from createRootCategory. The full
 * category branch is the last root child whose id is not "-2", and the "-2" suggested branch is
 * added, replaced or dropped beside it.
 */
package com.ebay.app.syi.pre.viewmodel

import com.ebay.app.syi.pre.ui.CategoryInfo

internal fun CategorySelection.addSuggestedCategories() {
    val allCategoryNode = root.children.lastOrNull { it.id != "-2" } ?: return
    // Suggested node holding a single empty child flagged as suggested
    root = createRootCategory(
        CategoryItem(
            id = "-2",
            name = "Suggested categories",
            children = listOf(CategoryItem(id = "", name = "", suggested = true))
        ),
        allCategoryNode
    )
}

internal fun CategorySelection.refreshSuggestions() {
    val allCategoryNode = root.children.lastOrNull { it.id != "-2" } ?: return
    val suggestedCategories = root.children.lastOrNull { it.id == "-2" } ?: return
    // A branch that still holds a suggested-flagged placeholder is dropped, while a branch with
    // real suggestions is kept.
    val suggestedPlaceholder = if (suggestedCategories.children.any { it.suggested }) null else suggestedCategories
    root =
        createRootCategory(
            suggestedPlaceholder,
            allCategoryNode
        )
}

internal fun CategorySelection.getCategoryPath(categoryId: String): List<CategoryInfo> {
    val path: List<String> =
        root.findFirst { it.id == categoryId }?.path ?: emptyList()
    // An unknown id gives an empty path, which yields only the root entry.
    return mutableListOf<CategoryInfo>().also { root.collectCategoryInfo(path, it) }
}

internal fun <T> List<T>.toMutableArrayList(): ArrayList<T> {
    return ArrayList<T>().apply { addAll(this@toMutableArrayList) }
}

internal fun CategorySelection.setSuggestedCategories(categories: List<String>?) {
    if (categories == null) {
        return
    }
    val allCategoryNode =
        root.children.lastOrNull { it.id != "-2" } ?: return
    // An empty list removes the suggested branch, while null leaves the tree unchanged.
    if(categories.isEmpty()) {
        root = createRootCategory(null, allCategoryNode)
        return
    }
    // Ranks follow list order, so ["a","b"] maps a to 0 and b to 1.
    val indexMap = categories.withIndex().associate { it.value to it.index }
    val result = allCategoryNode.filterByIndexMap(indexMap) ?: return
    root = createRootCategory(
        result.copy(id = "-2", name = "Suggested categories"),
        allCategoryNode
    )
}

private fun List<String>.isPrefixOf(other: List<String>): Boolean {
    if (isEmpty()) {
        return false
    }
    if (other.isEmpty()) {
        return true
    }
    if (size <= other.size) {
        return false
    }
    return other.indices.all { other[it] == this[it] }
}
