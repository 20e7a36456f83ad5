/*
 * Holds the tree root and two paths as Compose state: selectedPath leads to a chosen leaf, and
 * browsePath to the expanded branch. Clicks update the paths through selectPath and onItemClicked.
 * The UI reads visibility, activity and indentation from these paths, so any change recomposes the
 * code reading them.
 */
package com.ebay.app.syi.pre.viewmodel

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.ebay.app.syi.pre.ui.CategoryInfo
import kotlin.math.max
import app.ui.toPixels

class CategoryTreeViewModel internal constructor(rootInit: CategoryItem) {

    var root by mutableStateOf(rootInit)
    private var browsePath by mutableStateOf(emptyList<String>())
    var selectedPath by mutableStateOf(emptyList<String>())

    /**
     * Uses the longer of the two paths, taking selectedPath on a tie, and sums the child index of
     * each step rather than counting levels. At a missing id it returns the sum so far. Example:
     * ids found at child indices 1 and 3 give 4.
     */
    private fun findMatchDepth(): Int? {
        val path = listOf(selectedPath, browsePath)
            .maxBy { it.size }
        if (path.isEmpty()) return null

        var node = root
        var depth = 0
        path.drop(1).forEach {
            node = node?.children?.indexOfFirst { c -> c.id == it }
                ?.also { d -> if (d >= 0) depth += d }
                ?.takeIf { it >= 0 }
                ?.let { node!!.children[it] }
                ?: return depth
        }

        return depth
    }

    private fun resolvesToLeaf(id: List<String>): Boolean {
        var tt: CategoryItem = root

        for (i in id.drop(1)) {
            tt = tt.children.find { it.id == i } ?: return false
        }

        return tt.isLeaf()
    }

    private fun isPrefixOf(idPath: List<String>, basePath: List<String>): Boolean {
        if (idPath.size == 1) return true // root
        if (basePath.isEmpty()) return false
        if (idPath.size > basePath.size) return false

        for (i in idPath.indices) {
            if (idPath[i] != basePath[i]) return false
        }
        return true
    }

    /**
     * Selection related functions
     */

    fun clearSelection() {
        selectedPath = emptyList()
    }

    fun resetSuggestion() {
        setSuggestedCategories(emptyList())
    }

    fun buildCategoryInfos(): ArrayList<CategoryInfo> {
        val infos = mutableListOf<CategoryInfo>()
        root.collectPath(selectedPath, infos)
        return infos.toMutableArrayList()
    }

    fun calculateIndentPx(context: Context): Int? {
        val depth = findMatchDepth() ?: return null
        // Example: depth 4 with no selection gives 4*72+104 = 392 before conversion, and with a
        // selection the same depth gives 104. Negative results clamp to 0.
        val size = max((depth - (4.takeIf { hasSelection() } ?: 0)) * 72 + 104, 0)
        return size.toFloat().toPixels(context).toInt()
    }

    fun hasSelection() = selectedPath.isNotEmpty()

    // Logic with state

    fun isVisiblePath(idPath: List<String>): Boolean {
        return isPrefixOf(idPath, selectedPath) || isPrefixOf(idPath, browsePath)
    }

    fun isPathActive(idPath: List<String>): Boolean {
        // Leaf paths are matched against the selection, and branch paths against the browse path.
        return isPrefixOf(idPath, if (resolvesToLeaf(idPath)) selectedPath else browsePath)
    }

    fun hasSuggestedChildren(): Boolean {
        return root.children.find { it.id == "-2" }?.run {
            children.isNotEmpty()
        } ?: false
    }

    // Mutation functions

    fun selectPath(idPath: List<String>) {
        // Choosing a leaf also browses its parent; choosing a branch clears any selection.
        if (resolvesToLeaf(idPath)) {
            selectedPath = idPath
            browsePath = idPath.dropLast(1)
        } else {
            browsePath = idPath
            selectedPath = emptyList()
        }
    }

    fun onItemClicked(itemClicked: CategoryItem, isCurrentSelected: Boolean) {
        // Clicking the current item again collapses a branch to its parent and does nothing to a
        // leaf.
        if (isCurrentSelected) {
            if (itemClicked.hasChildren()) {
                // Collapse current path
                browsePath = itemClicked.idPathFromRoot.dropLast(1)
            }
        } else {
            if (itemClicked.isLeaf()) {
                selectPath(itemClicked.idPathFromRoot)
            } else {
                browsePath = itemClicked.idPathFromRoot
                // The selection survives only when it lies strictly below the newly expanded
                // branch.
                if (!isDescendantPath(selectedPath, browsePath)) selectedPath = emptyList()
            }
        }
    }
}
