/*
 * Chooses a list of ten suggestion labels from the view model's location state code and returns
 * parts of it. The first two labels can be read on their own. The visible and extra parts depend
 * on the view model's leading-suggestions flag. When it is set, indexes 0–4 are visible and 5–9
 * are extra; otherwise 2–5 are visible and 6–9 are extra. Every call reads the view model again,
 * so results follow its current values.
 */
package app.homepage.compose

import com.drarotor.au.app.homepage.ui.viewmodels.HomePageViewModel

class CategorySuggestions(private val viewModel: HomePageViewModel) {
    /**
     * Each list holds exactly ten labels, because the slices below index up to 10 and a shorter
     * list would throw IndexOutOfBoundsException.
     */
    private val nswCategories = listOf(
        "Samsung", "Trailers", "Puppies", "Kittens", "Room for Rent",
        "Jobs", "Fridges", "Boats", "Surfboard", "Bikes"
    )
    private val victoriaCategories = listOf(
        "Jobs", "Puppies", "Room for rent", "Kitten", "Fridges",
        "Bikes", "Couch", "Chickens", "Trailers", "Desks"
    )
    private val queenslandCategories = listOf(
        "Puppies", "Kittens", "Boats", "Fish", "Fridges",
        "Trailers", "Chickens", "Fish Tanks", "TVs", "Bikes"
    )
    private val westernAustraliaCategories = listOf(
        "Puppies", "Kittens", "Trailers", "Boats", "Property for Rent",
        "Bikes", "Toyota", "Fridges", "iPhone", "Surfboard"
    )
    private val southAustraliaCategories = listOf(
        "Puppies", "Kittens", "Garage Sale", "Trailers", "Chickens",
        "Fridges", "iPhones", "Property for Rent", "Bikes", "Desks"
    )
    private val tasmaniaCategories = listOf(
        "Puppies", "Boats", "Utes", "Hilux", "Trailers",
        "Fridges", "Rent", "Couches", "Chickens", "Hay"
    )
    private val actCategories = listOf(
        "Fridges", "Puppies", "Bikes", "Kittens", "Trailers",
        "Guitars", "Jobs", "Dining Tables", "Lego", "Lawn Mower"
    )
    private val ntCategories = listOf(
        "Puppies", "Boats", "Hilux", "Rent", "Prados",
        "Land Cruisers", "Trailers", "Kittens", "Bikes", "Fridges"
    )
    private val defaultCategories = listOf(
        "Puppies", "Kittens", "Trailers", "Boats", "Jobs",
        "Chickens", "Hilux", "Fridges", "Room for Rent", "Ute"
    )

    /**
     * When the flag is off, the visible slice starts at index 2, so this label and the second one
     * are not repeated in it.
     */
    fun getFirstCategory(): String = getCategoriesForState()[0]

    fun getSecondCategory(): String = getCategoriesForState()[1]

    fun getVisibleCategories(): List<String> {
        val range = if (viewModel.getShowLeadingSuggestions().value) {
            Pair(0, 5)
        } else {
            Pair(2, 6)
        }
        // The end bound of subList is exclusive, so (0, 5) yields five labels and (2, 6) yields
        // four.
        return getCategoriesForState().subList(range.first, range.second)
    }

    fun getExtraCategories(): List<String> {
        val range = if (viewModel.getShowLeadingSuggestions().value) {
            Pair(5, 10)
        } else {
            // Both extra slices end at the list's last index, so together with the visible slice
            // they cover every label from the visible start to the end.
            Pair(6, 10)
        }
        return getCategoriesForState().subList(range.first, range.second)
    }

    private fun getCategoriesForState(): List<String> {
        // Matching is exact and case-sensitive, so any other code, including lowercase, falls
        // through to the default list.
        return when (viewModel.getLocationState()) {
            "VIC" -> victoriaCategories
            "ACT" -> actCategories
            "QLD" -> queenslandCategories
            "NT" -> ntCategories
            "WA" -> westernAustraliaCategories
            "SA" -> southAustraliaCategories
            "TAS" -> tasmaniaCategories
            "NSW" -> nswCategories
            else -> defaultCategories
        }
    }
}
