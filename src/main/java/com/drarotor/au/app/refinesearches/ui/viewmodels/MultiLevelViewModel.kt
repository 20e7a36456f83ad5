/*
 * Holds a two-level category list, where an entry with a parentId is a child of the entry whose id
 * equals it, and filters that list for search. initItems stores the source only once; filterList
 * and toggleItem refill filteredItems from it. Both lists hold the same CategorySelection objects,
 * so setting selected through one changes the other.
 */
package com.drarotor.au.app.refinesearches.ui.viewmodels

import model.CategorySelection
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList
import androidx.lifecycle.ViewModel
import util.ItemPredicate

class MultiLevelViewModel : ViewModel() {

    private var items: List<CategorySelection> =  emptyList()
    private var filteredItems: SnapshotStateList<CategorySelection> =  emptyList<CategorySelection>().toMutableStateList()


    // True when neither the label nor the keywords contain the filter, so the item gets removed
    private fun matchesItem(filter:String,item:CategorySelection):Boolean{
        val list = item.label.split(" ").toMutableList()
        item.keywords?.let { list.addAll(it.split(" ")) }
        return !list.any { word -> word.contains(filter, ignoreCase = true) }
    }

    /**
     * With two or more characters, shows every entry except "Other" whose label or keyword words
     * contain the filter, all unselected; shorter input restores every entry with exactly the
     * children selected.
     */
    fun filterList(filter: String) {
        if (filter.length>1) {
            filteredItems.clear()
            filteredItems.addAll(items)
            filteredItems.removeIf { it.label == "Other" }
            filteredItems.forEach { it.selected = false }
            remove(filteredItems, ItemPredicate<CategorySelection> { matchesItem(filter,it) })
        } else{
            filteredItems.clear()
            filteredItems.addAll(items)
            filteredItems.forEach {
                it.selected = it.parentId != null
            }
        }
    }

    /**
     * Takes an index into filteredItems; a child gets its parent's label as a prefix, e.g. "Cars
     * Sedan".
     */
    fun getItemLabel(item: Int): String {

        val current = filteredItems[item]
        if (current.parentId != null) {
            val parent = items.firstOrNull { it.id == current.parentId }
            return "${parent?.label} ${current.label}"
        }
        return current.label
    }

    fun indexOf(item: CategorySelection) = filteredItems.indexOf(item)

    fun getFilteredItems(): List<CategorySelection> {
        return filteredItems
    }
    /**
     * Compares the lowercased name against ids and returns an index into items, suitable for
     * getSelectionLabel.
     */
    fun indexOfName(name:String): Int {
        val lower = name.lowercase()
        return items.indexOfFirst { it.id == lower }
    }
    fun getSelectionLabel(itemSelected:Int):String{
        // -1, which indexOfName returns for an unknown name, maps to "Any".
        if (itemSelected == -1) return "Any"
        val current = items[itemSelected]
        if (current.parentId != null) {
            val parent = items.firstOrNull { it.id == current.parentId }
            return "${parent?.label} ${current.label}"
        }
        return current.label
    }

    fun initItems(itemsList: List<CategorySelection>) {
        if (items.isEmpty()) {
            items = itemsList
            filteredItems = itemsList.toMutableStateList()
        }
    }
    fun toggleItem(item: CategorySelection) {
        // Runs only for a top-level entry while no search narrows the list. It reselects all
        // children, then flips the tapped entry's children, so those children end up unselected.
        if (item.parentId == null && getFilteredItems().size == items.size) {
            filteredItems.clear()
            filteredItems.addAll(items)
            filteredItems.filter { it.parentId != null }.forEach { it.selected = true }
            filteredItems.filter { it.parentId == item.id }.forEach {
                it.selected = !it.selected
            }
        }
    }

    fun <T> remove(list: MutableList<T>, predicate: ItemPredicate<T>){
        list.removeIf { predicate.test(it) }
    }

}
