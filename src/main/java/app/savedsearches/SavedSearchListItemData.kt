package app.savedsearches

/**
 * Data model for a saved_search.
 */
data class SavedSearchListItemData(
    val id: String,
    val title: String,
    val subtitle: String,
    val searchUrl: String = "",
    val alertFrequency: Int = 0,
    val appNotification: Boolean = false,
    val emailNotification: Boolean = false,
    val isLoading: Boolean = false
)
