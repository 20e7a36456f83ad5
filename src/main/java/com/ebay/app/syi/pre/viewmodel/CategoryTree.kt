/*
 * Converts repository categories into CategoryItem nodes and wraps them under a synthetic root (id
 * "-1"), with an optional suggested branch placed first. sortTree then rebuilds every node with
 * its id path from the root and its last-child flag. All the depth and suggestion checks below
 * read that id path, so a tree must pass through createRoot before they hold. Styling, lookup and
 * path collection then walk the result.
 */
package com.ebay.app.syi.pre.viewmodel

import com.ebay.app.syi.pre.ui.CategoryInfo
import com.velderex.categorylocation.models.category.Category
import category.repository.CategoryRepository

/**
 * Non-leaf nodes at depth three, just below the root's children, get a major highlight when they
 * are on the path or inside the suggested branch. Depth-four nodes get theirs only when on the
 * path.
 */
fun CategoryItem.backgroundTypeOf(isInPath: Boolean): BackgroundType {
    if (isLeaf()) {
        return BackgroundType.NONE
    }
    if (isHighlighted(isInPath) && isDepthThree()) {
        return BackgroundType.MajorHighlight
    }
    if (isInPath && isDepthFour()) {
        return BackgroundType.MajorChildHighlight
    }
    return BackgroundType.NONE
}

fun createRoot(suggestCategory: CategoryItem?, allCategories: CategoryItem): CategoryItem {
    return CategoryItem(
        id = "-1",
        name = "Root",
        children = listOfNotNull(suggestCategory, allCategories),
    ).sortTree(emptyList())
}

/**
 * Keeps only ranked nodes, cut down to leaves, plus their ancestors; each ancestor takes the
 * smallest rank below it, so branches sort by their best suggestion. Example: with ranks {a:0,
 * b:1}, X with children a and c(b) gives X(0) holding a(0) and c(1). A subtree with no ranked id
 * gives null.
 */
internal fun CategoryItem.pruneToIndexed(indexMap: Map<String, Int>): CategoryItem? {
    // simplify building fake tree using existing tree nodes
    indexMap[id]?.let { return copy(children = emptyList(), suggestedOrderIndex = it) }

    val getPruned = children.mapNotNull { it.pruneToIndexed(indexMap) }
    val index = getPruned.fold<CategoryItem, Int?>(null) { acc, c ->
        // if duplicates, grab the smallest one
        when {
            (acc == null || acc > c.suggestedOrderIndex!!) -> c.suggestedOrderIndex!!
            else -> acc
        }
    }

    return index?.let { copy(children = getPruned, suggestedOrderIndex = it) }
}

/**
 * Pre-order depth-first search, so the suggested branch, placed first under the root, is searched
 * before the full tree.
 */
fun CategoryItem.findFirst(predict: (CategoryItem) -> Boolean): CategoryItem? {
    if (predict(this)) return this

    children.forEach {
        val e = it.findFirst(predict)
        if (e != null) return e
    }

    return null
}

/**
 * Appends the current node's info, then steps to the child matching idPath[index+1]. It stops at
 * the end of the path or at a missing id, so the path [-1,a,b] yields Root, a, b.
 */
fun CategoryItem.collectPath(
    idPath: List<String>,
    result: MutableList<CategoryInfo> = mutableListOf(),
    index: Int = 0
) {
    if (index == 0 && idPath.getOrNull(1) == "-2") {
        // suggested category: resolve it through the second child of the root
        val suggested = children.getOrNull(1) ?: return
        val node = suggested.findFirst { it.id == idPath.last() } ?: return
        // Collects the matching node's path in that child's tree instead of the suggested copy,
        // starting again from index 0.
        collectPath(node.idPathFromRoot, result)
        return
    }

    result.add(CategoryInfo(id, name))
    if (index + 1 >= idPath.size) return
    val nextId = idPath[index + 1]
    val node = children.find { node -> node.id == nextId } ?: return
    return node.collectPath(idPath, result, index + 1)
}

fun CategoryRepository.toTreeState(): CategoryTreeViewModel? {
    val rootNode = getRootItem().toCategoryNode() ?: return null
    val root = createRoot(null, rootNode)
    return CategoryTreeViewModel(root)
}

fun CategoryItem.isSuggested(): Boolean {
    return idPathFromRoot.getOrNull(1) == "-2"
}

fun CategoryItem.isHighlighted(isSelected: Boolean): Boolean {
    return isSelected || isSuggested()
}

fun CategoryItem.hasChildren(): Boolean {
    return !isLeaf()
}

fun CategoryItem.isLeaf(): Boolean {
    return children.isEmpty()
}

fun CategoryItem.isDepthThree(): Boolean {
    return idPathFromRoot.size == 3
}

fun CategoryItem.isDepthFour(): Boolean {
    return idPathFromRoot.size == 4
}

fun CategoryItem.isDepthThreeOrMore(): Boolean {
    return idPathFromRoot.size >= 3
}

fun CategoryItem.hasNoBackground(isSelected: Boolean): Boolean {
    return backgroundTypeOf(isSelected) == BackgroundType.NONE
}

fun CategoryItem.isDeepLeaf(): Boolean {
    return idPathFromRoot.size >= 5 && children.isEmpty()
}

fun CategoryItem.isDepthTwo(): Boolean {
    return idPathFromRoot.size == 2
}

fun Category.toCategoryNode(): CategoryItem? {
    val id = this.id ?: return null
    // category "55555" is left out of the tree
    if (id == "55555") return null
    val name = this.name ?: return null
    // Children that can't be converted are dropped together with their whole subtrees.
    return CategoryItem(id, name, children.mapNotNull { it.toCategoryNode() })
}

fun CategoryItem.sortTree(parent: List<String>, isLast: Boolean = true): CategoryItem {
    // the root and its direct children keep their order, deeper levels are sorted
    val sortedChildren = if (parent.size <= 1) {
        children
    } else {
        children.sortedWith(compareBy<CategoryItem> { it.suggestedOrderIndex }.thenBy { it.name })
    }
    // Every node is rebuilt, so paths and last-child flags stay consistent after any change in
    // structure.
    return CategoryItem(
        id,
        name,
        sortedChildren.mapIndexed { i, child ->
            child.sortTree(parent + listOf(id), i == children.size - 1)
        },
        parent + listOf(id),
        isLast,
        isLoading = isLoading,
        suggestedOrderIndex = suggestedOrderIndex,
    )
}
