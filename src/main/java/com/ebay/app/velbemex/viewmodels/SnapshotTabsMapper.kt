/*
 * Converts a snapshot tabs response with nullable fields into SnapshotTabsData, turning each
 * missing list into an empty one.
 */
package com.ebay.app.velbemex.viewmodels

import ads.dto.SnapshotTabsResponse

fun SnapshotTabsResponse.toSnapshotTabsData(): SnapshotTabsData {
    // A detail with no name, or a detail value with no text, is dropped; a missing highlight
    // becomes false and a missing icon an empty string.
    val details = details?.mapNotNull { detail ->
        SnapshotDetail(
            name = detail.name ?: return@mapNotNull null,
            values = detail.values?.mapNotNull { value ->
                SnapshotDetailValue(
                    text = value.text ?: return@mapNotNull null,
                    highlight = value.highlight ?: false
                )
            } ?: emptyList(),
            icon = detail.icon ?: ""
        )
    } ?: emptyList()
    val features = features ?: emptyList()
    // A spec with no name is dropped, and so is any spec value missing its name or value.
    val specs = specs?.mapNotNull { spec ->
        SnapshotSpec(
            name = spec.name ?: return@mapNotNull null,
            values = spec.values?.mapNotNull { value ->
                SnapshotValue(
                    name = value.name ?: return@mapNotNull null,
                    value = value.value ?: return@mapNotNull null
                )
            } ?: emptyList()
        )
    } ?: emptyList()
    // Listing info entries are never dropped; each null field becomes an empty string.
    val listingInfo = listingInfo?.map { info ->
        SnapshotListingInfo(
            name = info.name ?: "",
            value = info.value ?: "",
            icon = info.icon ?: ""
        )
    } ?: emptyList()

    return SnapshotTabsData(details, features, specs, listingInfo)
}
