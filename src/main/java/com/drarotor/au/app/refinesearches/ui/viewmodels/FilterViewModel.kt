/*
 * Narrows a list of names as the user types. setItems must run first: it stores the source list
 * and builds both a name list and a list of entries with a selected flag. applyFilter prunes both
 * lists by word prefix once the filter has two or more characters. For shorter input it rebuilds
 * them from the source and carries the selection over.
 */
package com.drarotor.au.app.refinesearches.ui.viewmodels

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList
import androidx.lifecycle.ViewModel
import util.ItemPredicate

class FilterViewModel : ViewModel() {
    private var allItems: List<String> = emptyList()
    private var filteredNames: SnapshotStateList<String> = emptyList<String>().toMutableStateList()
    private var filterItems: SnapshotStateList<FilteredItemsList> = mutableStateListOf()


    private fun toFilterItems(list: List<String>): SnapshotStateList<FilteredItemsList> {
        return list.map { FilteredItemsList(it, false) }.toMutableStateList()
    }

    // True when no word of the item starts with the filter, so the item gets removed
    private fun matchesWord(filter:String,item:String): Boolean {
        return !item.split(" ").any { word -> word.startsWith(filter, ignoreCase = true) }
    }
    // True when no word of the item's name starts with the filter, so the item gets removed
    private fun matchesItem(filter:String,item:FilteredItemsList): Boolean {
        return !item.name.split(" ").any { word -> word.startsWith(filter, ignoreCase = true) }
    }

    data class FilteredItemsList(val name:String,var selected:Boolean)

    /**
     * Example: with "ap", "Red Apple" stays because "Apple" starts with it ignoring case, while
     * "Banana" is dropped.
     */
    fun applyFilter(filter: String) {
        if (filter.length > 1) {
            filteredNames.clear()
            filteredNames.addAll(allItems)
            remove(filteredNames, ItemPredicate<String> { matchesWord(filter,it) })
            remove(filterItems, ItemPredicate<FilteredItemsList> { matchesItem(filter,it) })
            val i = filterItems.indexOfFirst { it.selected }
            // Writes a new instance into the slot instead of flipping selected in place, since
            // selected is a plain var that the snapshot list does not observe.
            if (i != -1)
                filterItems[i] = FilteredItemsList(filterItems[i].name, true)
        } else {
            // Rebuild the items and keep the previous selection, falling back to "Any"
            val selected = filterItems.firstOrNull { it.selected }
            val s = selected?.name ?: "Any"
            filterItems = toFilterItems(allItems.toMutableStateList())
            val i = filterItems.indexOfFirst { it.name == s }
            if (i != -1)
                filterItems[i] = FilteredItemsList(filterItems[i].name, true)
            // Assigns a new list object, so a reference obtained earlier from getFilteredNames no
            // longer follows later changes.
            filteredNames = allItems.toMutableStateList()
        }
    }


    fun getFilteredNames(): List<String>{
        return filteredNames
    }

    fun setItems(itemsList: List<String>) {
        allItems = itemsList
        filteredNames = itemsList.toMutableStateList()
        filterItems = toFilterItems(itemsList.toMutableStateList())
    }

    /**
     * Removes in place every element the predicate accepts; the matches helpers return true for
     * non-matches, so passing them drops the items that do not match.
     */
    fun <T> remove(list: MutableList<T>, predicate: ItemPredicate<T>){
        list.removeIf { predicate.test(it) }
    }

}
