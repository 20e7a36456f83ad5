package com.ebay.app.syi.pre.ui

/**
 * Defines the possible navigation destinations.
 *
 * @property route The unique route string associated with each screen.
 *
 */
sealed class Route2(val route: String) {

    /**
     * Route for the Title Categoriser screen.
     */
    data object TitleCategoriser : Route2("TitleCategoriserScreen")

    /**
     * Route for the Suggested Categories screen.
     */
    data object SuggestedCategories : Route2("SuggestedCategoriesScreen")
}
