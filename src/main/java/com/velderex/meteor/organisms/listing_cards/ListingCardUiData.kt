/*
 * Gathers the data for one listing card into an immutable data class, with nested types for its
 * template, feature chips, detail entries and rating. Most text fields are nullable, while list
 * fields are non-null but may be empty. ListingDetail entries feed DetailsSection, which shows
 * only those with a non-empty value.
 */
package com.velderex.meteor.organisms.listing_cards

import com.velderex.meteor.molecule.chips.ChipType

/**
 * Data class for Listing Card UI
 */
data class ListingCardUiData(
    val id: String,
    val categoryId: String,
    val template: Template,
    val isHighlighted: Boolean,
    val isWatchlisted: Boolean,
    val imageUrl: String?,
    val heading: String?,
    val mainHeading: String?,
    val dropPriceText: String?,
    val mainHeadingInfo: String?,
    val listingDetails: List<ListingDetail>,
    val suburbAndDistance: String?,
    val age: String?,
    val features: List<FeatureChip>,
    val imagesCountLabel: String?,
    val mediaInfoLabels: List<String>,
    val salaryText: String?,
    val jobHighlights: List<String>,
    val posterLogoUrl: String?,
    val adPoster: String?,
    val rating: Rating?,
)
{
    /**
     * Each value string equals its constant's name; for example, JOBS.value is "JOBS".
     */
    enum class Template(val value: String) { OTHER("OTHER"),JOBS("JOBS"),SERVICES("SERVICES") }
    data class FeatureChip(val label: String, val type: ChipType)
    /**
     * value is the text shown on the chip, and icon is the name passed to infoIcon.
     */
    data class ListingDetail(val value: String, val icon: String)
    /**
     * No range is enforced on score or count.
     */
    data class Rating(val score: Double, val count: Int)
}
