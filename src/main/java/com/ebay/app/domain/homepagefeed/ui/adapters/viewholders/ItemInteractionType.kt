/*
 * Lists two home feed interactions: new location requested and just-for-you clicked.
 */
package com.ebay.app.domain.homepagefeed.ui.adapters.viewholders

enum class ItemInteractionType {
    NEW_LOCATION_REQUESTED,
    JUST_FOR_YOU_CLICKED,
}
