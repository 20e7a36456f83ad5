/*
 * Maps a remote saved search item to list item data. Null fields become empty strings, &amp; is
 * unescaped in the title and URL, and a non-null subtitle gets the prefix "in ".
 */
package app.savedsearches

import com.ebay.app.domain.savedsearches.api.model.SavedSearchListItem

fun fromRemoteData(remoteData: SavedSearchListItem, subtitle: String?): SavedSearchListItemData =
    SavedSearchListItemData(
        id = remoteData.id ?: "",
        title = unescapeAmpersands(remoteData.searchDescription ?: ""),
        subtitle = if (subtitle == null) "" else "in $subtitle",
        searchUrl = unescapeAmpersands(remoteData.searchLink?.href ?: "")
    )
