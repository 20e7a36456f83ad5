/*
 * Holds a listing's image, title and metadata items, each defaulting to empty.
 */
package com.drarotor.au.app.payment.offer.ui.view.compose

data class ListingMetadata(
    val image: String = "",
    val title: String = "",
    val metadataList: List<MetadataItem> = emptyList()
)
