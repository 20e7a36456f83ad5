/*
 * Extension functions that keep an optional suggested branch (id "-2") beside the full category
 * tree under the view model's root. Each change rebuilds root through createRoot. Other functions
 * read paths and the selected node back out of that tree.
 */
package com.ebay.app.syi.pre.viewmodel

import com.ebay.app.syi.pre.ui.CategoryInfo

/**
 * True only when current is a strict prefix of parent, so parent lies below it; an empty current
 * counts as a prefix of any non-empty parent. Example: parent [-1,a,b] and current [-1,a] give
 * true.
 */
internal fun isDescendantPath(parent: List<String>, current: List<String>): Boolean {
    if (parent.isEmpty()) return false
    if (current.isEmpty()) return true
    if (parent.size <= current.size) return false
    return current.zip(parent).all { it.first == it.second }
}

/**
 * Suggestion category related functions
 */

fun CategoryTreeViewModel.addSuggestedCategory() {
    val allCategory = root.children.findLast { it.id != "-2" } ?: return
    root = createRoot(CategoryItem(
        id = "-2",
        name = "Suggested",
        children = listOf(CategoryItem("", "", isLoading = true))
    ), allCategory)
}

fun CategoryTreeViewModel.getCategoryListFor(categoryId: String): List<CategoryInfo> {
    // A missing id gives an empty path, and collectPath then returns only the root's info.
    val path = root.findFirst { it.id == categoryId }?.idPathFromRoot ?: emptyList()
    val list = mutableListOf<CategoryInfo>()
    root.collectPath(idPath = path, result = list)
    return list
}

fun CategoryTreeViewModel.refreshSuggestions() {
    val allCategory = root.children.findLast { it.id != "-2" } ?: return

    // Only show suggested category when it's loaded
    val suggested = root.children.findLast { it.id == "-2" } ?: return
    // The suggested node is left out of the rebuilt root only while one of its children is still a
    // loading placeholder.
    if (suggested.children.isEmpty() || suggested.children.none { it.isLoading }) {
        root = createRoot(suggested, allCategory)
    } else {
        root = createRoot(null, allCategory)
    }
}

fun CategoryTreeViewModel.setSuggestedCategories(categories: List<String>?) {
    if (categories != null) {
        val all = root.children.findLast { it.id != "-2" } ?: return
        if (categories.isEmpty()) {
            root = createRoot(null, all)
            return
        }

        // Ranks ids by their list position, and a repeated id keeps its last position. If no
        // ranked id is found in the tree, root is left unchanged.
        val p = categories
            .mapIndexed { i, id -> id to i }
            .toMap()
            .let {
                all.pruneToIndexed(it)
            } ?: return
        root = createRoot(p.copy(
            id = "-2",
            name = "Suggested"
        ), all)
    }
}

fun CategoryTreeViewModel.findSelectedParent(): CategoryItem? {
    val parent = root.findFirst { it.id == selectedPath.lastOrNull() } ?: return null
    return parent.takeIf { it.isLeaf() }
}

fun <T> List<T>.toMutableArrayList(): ArrayList<T> {
    val mutableList = ArrayList<T>()
    mutableList.addAll(this)
    return mutableList
}
