package suggestions

/**
 * Defaults give an all-listings entry: id 0, categoryId "0".
 */
data class SuggestionModel(val id: Int = 0,
                           val title: String = "All listings",
                           val subTitle: String = "All listings",
                           val categoryId: String = "0")
