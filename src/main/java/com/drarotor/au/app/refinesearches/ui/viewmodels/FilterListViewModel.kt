/*
 * Filters a list of strings by word prefix while tracking at most one selected entry, keeping a
 * plain visible list and a parallel list of name-and-selected pairs in Compose state. setItems
 * fills both from the full list and clears the selection, and applyFilter rebuilds them on each
 * call, carrying the selection over by name.
 */
package com.drarotor.au.app.refinesearches.ui.viewmodels

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList
import androidx.lifecycle.ViewModel
import java.util.function.Predicate

class FilterListViewModel : ViewModel() {
    private var allItems = listOf<String>()
    private var visibleItems = listOf<String>().toMutableStateList()
    private var filteredItems = mutableStateListOf<FilteredItemsList>()

    /**
     * Two or more characters keep only entries with a word starting with the term, ignoring case:
     * "to" keeps "Toyota Corolla" but drops "Auto Parts".
     */
    fun applyFilter(filter: String) {
        if (filter.length > 1) {
            visibleItems.clear()
            visibleItems.addAll(allItems)
            // Read before the clear so the selection survives the rebuild.
            val selectedName = filteredItems.firstOrNull { it.selected }?.name
            filteredItems.clear()
            filteredItems.addAll(allItems.map { FilteredItemsList(it, it == selectedName) })
            val predicate = Predicate<String> { item ->
                containsWordStartingWith(
                    filter,
                    item
                )
            }
            val filteredPredicate = Predicate<FilteredItemsList> { filteredItem ->
                containsFilteredItemWord(filter, filteredItem)
            }
            removeIfNotMatching(visibleItems, predicate)

            removeIfNotMatching(filteredItems, filteredPredicate)

            val selectedIndex = filteredItems.indexOfFirst { it.selected }
            if (selectedIndex != -1) {
                // A fresh instance written at the index is a change the snapshot list records,
                // unlike flipping the var field in place.
                filteredItems[selectedIndex] = FilteredItemsList(filteredItems[selectedIndex].name, true)
            }
        } else {
            // With no selection, the entry named "Any" is marked if the list has one.
            val selectedItem = filteredItems.firstOrNull { it.selected }?.name ?: "Any"
            filteredItems = buildFilteredItems(allItems.toMutableStateList())
            val selectedIndex = filteredItems.indexOfFirst { it.name == selectedItem }
            if (selectedIndex != -1) {
                filteredItems[selectedIndex] =
                    FilteredItemsList(filteredItems[selectedIndex].name, true)
            }
            visibleItems = allItems.toMutableStateList()
        }
    }

    private fun buildFilteredItems(list: List<String>): SnapshotStateList<FilteredItemsList> {
        return list.map { FilteredItemsList(it, false) }.toMutableStateList()
    }

    fun getVisibleItems(): List<String> = visibleItems

    fun setItems(itemsList: List<String>) {
        allItems = itemsList
        visibleItems = itemsList.toMutableStateList()
        filteredItems = buildFilteredItems(allItems.toMutableStateList())
    }

    // Removes every item for which the predicate holds.
    fun <T> removeIfNotMatching(list: MutableList<T>, predicate: Predicate<T>) {
        list.removeIf { predicate.test(it) }
    }

    /**
     * Equality covers both fields, so the same name with a different flag counts as a different
     * entry.
     */
    data class FilteredItemsList(val name: String, var selected: Boolean)

    companion object {
        /**
         * True when no word starts with the term, so removeIfNotMatching drops that entry.
         */
        private fun containsWordStartingWith(s: String, item: String): Boolean =
            item.split(" ").none { it.startsWith(s, ignoreCase = true) }

        private fun containsFilteredItemWord(s: String, item: FilteredItemsList): Boolean =
            item.name.split(" ").none { it.startsWith(s, ignoreCase = true) }
    }
}
