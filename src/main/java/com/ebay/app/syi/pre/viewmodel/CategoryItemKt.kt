/*
 * Extension helpers build, prune, search and classify a tree of CategoryItem nodes. toCategoryNode
 * converts Category models into nodes. createRootCategory puts an optional suggested branch and
 * the full tree under a root with id "-1", then calls rebuildTree to give every node its id path
 * from that root and its isLast flag. The depth checks read the path size, so they only hold after
 * rebuildTree has run, and highlightType combines them to pick a background.
 */
package com.ebay.app.syi.pre.viewmodel

import com.ebay.app.syi.pre.ui.CategoryInfo
import com.velderex.categorylocation.models.category.Category

/**
 * Leaves never get a highlight. A level-three node gets the major highlight when it is in the
 * selected path or under the suggested branch, while a level-four node needs to be in the selected
 * path itself.
 */
internal fun CategoryItem.highlightType(isInPath: Boolean): BackgroundType = when {
    isLeaf() -> BackgroundType.NONE
    isSelectedOrSuggested(isInPath) -> {
        when {
            isLevelThree() -> BackgroundType.MajorHighlight
            isInPath && isLevelFour() -> BackgroundType.MajorChildHighlight
            else -> BackgroundType.NONE
        }
    }
    else -> BackgroundType.NONE
}

internal fun createRootCategory(suggestCategory: CategoryItem?, allCategories: CategoryItem) =
    CategoryItem(
        id = "-1", name = "Root", children = listOfNotNull(suggestCategory, allCategories)
    ).rebuildTree(emptyList())

/**
 * An id found in indexMap is kept as a childless node carrying its rank. Any other node survives
 * only through surviving children and takes their smallest rank, so children ranked 2 and 0 give
 * the parent index 0. Returns null when nothing below matches.
 */
internal fun CategoryItem.filterByIndexMap(indexMap: Map<String, Int>): CategoryItem? {
    val index = indexMap[this.id]
    if (index != null) {
        return copy(index = index, children = emptyList())
    }
    val newChildren = mutableListOf<CategoryItem>()
    children.forEach { child ->
        child.filterByIndexMap(indexMap)?.let {
            newChildren.add(it)
        }
    }
    newChildren.mapNotNull {
        it.index
    }.minOrNull()?.let {
        return this.copy(children = newChildren, index = it)
    }
    return null
}

internal fun CategoryItem.findFirst(predict: (CategoryItem) -> Boolean): CategoryItem? {
    if (predict(this)) {
        return this
    }
    children.forEach { child ->
        child.findFirst(predict)?.let {
            return it
        }
    }
    return null
}

/**
 * Follows idPath downward from this node and appends each matched node's id and name. It stops
 * early where no child has the next id.
 */
internal fun CategoryItem.collectCategoryInfo(idPath: List<String>, result: MutableList<CategoryInfo> = mutableListOf(), index: Int = 0) {
    if (index == 0) {
        val second = idPath.getOrNull(1)
        if (second == "-2") {
            // A suggested entry is resolved through its node in the full category tree
            children.getOrNull(1)?.findFirst { it.id == idPath.last() }?.let {
                collectCategoryInfo(it.path, result, 0)
            }
            return
        }
    }
    result.add(CategoryInfo(id, name))
    if (index + 1 >= idPath.size) {
        return
    }
    children.firstOrNull {
        it.id == idPath[index + 1]
    }?.collectCategoryInfo(idPath, result, index + 1)
}

internal fun CategoryState.CategorySource.toCategorySelection() =
    rootCategory.toCategoryNode()?.let {
        CategorySelection(createRootCategory(null, it))
    }

/**
 * This holds for the "-2" branch and for everything under it, since all their paths share that
 * second entry.
 */
internal fun CategoryItem.isSuggested(): Boolean = path.getOrNull(1) == "-2"

internal fun CategoryItem.isSelectedOrSuggested(isSelected: Boolean) = isSelected || isSuggested()

internal fun CategoryItem.hasChildren(): Boolean {
    return !isLeaf()
}

internal fun CategoryItem.isLeaf(): Boolean {
    return children.isEmpty()
}

internal fun CategoryItem.isLevelThree(): Boolean {
    return path.size == 3
}

internal fun CategoryItem.isLevelFour(): Boolean {
    return path.size == 4
}

internal fun CategoryItem.isLevelThreeOrDeeper(): Boolean {
    return path.size >= 3
}

internal fun CategoryItem.hasNoHighlight(isSelected: Boolean): Boolean {
    return highlightType(isSelected) == BackgroundType.NONE
}

internal fun CategoryItem.isDeepLeaf(): Boolean {
    return path.size >= 5 && children.isEmpty()
}

internal fun CategoryItem.isLevelTwo(): Boolean {
    return path.size == 2
}

/**
 * A node without an id or name, or with the id "55555", is dropped together with its subtree.
 */
fun Category.toCategoryNode(): CategoryItem? {
    val id = id ?: return null
    if(id == "55555") {
        return null
    }
    val name = name ?: return null
    return CategoryItem(id = id, name = name, children = children.mapNotNull { it.toCategoryNode() })
}

internal fun CategoryItem.rebuildTree(parent: List<String>, isLast: Boolean = true): CategoryItem {
    // Children of the root and of its direct children keep their order; deeper ones are sorted
    val sortedChildren =
        if (parent.size <= 1) {
            children
        } else {
            // Orders by index ascending, then by name, and compareBy sorts a null index before any
            // number.
            children.sortedWith(compareBy<CategoryItem> { it.index }.thenBy { it.name })
        }
    return CategoryItem(
        id = id,
        name = name,
        children = sortedChildren.mapIndexed { i, c -> c.rebuildTree(parent + id, i == children.size-1) },
        path = parent + id,
        isLast = isLast,
        suggested = suggested,
        index = index
    )
}
