/*
 * Keeps a fixed list of multi-level category items and a Compose state list of the ones on show,
 * which applyFilter and selectParentCategory rebuild from the full list. A child names its parent,
 * and each item carries a hidden flag that these methods set; setItems must run first.
 */
package com.drarotor.au.app.refinesearches.ui.viewmodels

import androidx.compose.runtime.toMutableStateList
import androidx.lifecycle.ViewModel
import app.refinesearch.models.MultiLevelItem
import java.util.function.Predicate

class CategoryFilterViewModel : ViewModel() {
    private var allItems = listOf<MultiLevelItem>()
    var visibleItems = listOf<MultiLevelItem>().toMutableStateList()

    /**
     * Two or more characters drop "Other", unhide everything and keep items with a label or
     * parent-label word containing the term, so "ca" keeps "Used Cars"; shorter input restores the
     * full list with only top-level items unhidden.
     */
    fun applyFilter(filter: String) {
        if (filter.length > 1) {
            visibleItems.clear()
            visibleItems.addAll(allItems)
            visibleItems.removeIf { isOtherCategory(it) }
            visibleItems.forEach {
                it.hidden = false
            }
            val predicate = Predicate<MultiLevelItem> { item ->
                item.matchesSearchTerms(filter)
            }
            removeIfNotMatching(visibleItems, predicate)
        } else {
            visibleItems.clear()
            visibleItems.addAll(allItems)
            visibleItems.forEach { it.hidden = it.parent != null  }
        }
    }

    fun getItemLabel(item: Int) =
        visibleItems[item].run {
            parent?.let {
                val parent = allItems.firstOrNull { it.name == parent }
                "${parent?.label} $label"
            } ?: label
        }


    fun indexOfItem(item: MultiLevelItem) = visibleItems.indexOf(item)

    fun getVisibleItems(): List<MultiLevelItem> = visibleItems

    fun getSelectedLabel(itemSelected: Int) =
        if (itemSelected == -1) "Any" else allItems[itemSelected].run {
            parent?.let {
                val parent = allItems.firstOrNull { it.name == parent }
                "${parent?.label} $label"
            } ?: label
        }

    fun selectParentCategory(item: MultiLevelItem) {
        if (item.parent == null) {
            // Works only for a top-level item on an unfiltered list; the chosen parent's children
            // end up unhidden and all other children hidden.
            if (getVisibleItems().size == allItems.size) {
                visibleItems.clear()
                visibleItems.addAll(allItems)
                visibleItems.forEach { if(it.parent != null) it.hidden = true }
                visibleItems.forEach { if (it.parent == item.name) it.hidden = !it.hidden }
            }
        }
    }

    fun setItems(itemsList: List<MultiLevelItem>) {
        // Ignored once a non-empty list is stored.
        if (allItems.isEmpty()) {
            allItems = itemsList
            visibleItems = itemsList.toMutableStateList()
        }
    }

    // Removes every item for which the predicate holds.
    fun <T> removeIfNotMatching(list: MutableList<T>, predicate: Predicate<T>) {
        list.removeIf { predicate.test(it) }
    }

    companion object {
        private fun isOtherCategory(item: MultiLevelItem) = item.label == "Other"

        private fun MultiLevelItem.matchesSearchTerms(s: String): Boolean {
            val strings = label.split(" ").toMutableList()
            parentLabel?.let { strings.addAll(it.split(" ")) }
            return strings.none { it.contains(s, ignoreCase = true) }
        }
    }
}
