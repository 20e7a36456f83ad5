package suggestions

/**
 * Defaults give an all-listings entry: id 0, categoryId "0". type 0 is a category suggestion (it
 * carries a category id), any other type a plain keyword; keyword is the searched text.
 */
data class SuggestionModel(val id: Int = 0,
                           val title: String = "All listings",
                           val subTitle: String = "All listings",
                           val categoryId: String = "0",
                           val type: Int = if (categoryId != "0") 0 else 1,
                           val keyword: String = title)
