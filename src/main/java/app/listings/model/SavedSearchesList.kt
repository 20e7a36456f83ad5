/*
 * Immutable data with an empty default title and with parameters and the ad list defaulting to
 * null.
 */
package app.listings.model

import com.drarotor.au.app.refinesearches.models.SearchParameters

data class SavedSearchesList(
    val title: String = "",
    val parameters: SearchParameters? = null,
    val adsList: List<AdItem>? = null
)
