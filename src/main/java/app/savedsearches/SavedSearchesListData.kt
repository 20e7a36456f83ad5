/*
 * One loaded list of saved search items, with its total count kept separately.
 */
package app.savedsearches

data class SavedSearchesListData(val items: List<SavedSearchListItemData>, val totalCount: Int)
