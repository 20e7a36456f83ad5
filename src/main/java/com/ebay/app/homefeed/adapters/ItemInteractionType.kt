/*
 * Names two kinds of home feed item interaction, carrying no data.
 */
package com.ebay.app.homefeed.adapters

enum class ItemInteractionType {
    LOCATION_CHANGED,
    JUST_FOR_YOU_CLICKED
}
