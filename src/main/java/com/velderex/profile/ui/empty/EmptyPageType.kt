/*
 * Kinds of empty page: listings, active or sold listings, and ratings.
 */
package com.velderex.profile.ui.empty

enum class EmptyPageType {
    Listing,
    ActiveListing,
    SoldListing,
    Ratings
}
