package category

import com.google.gson.annotations.SerializedName

/**
 * Response of the suggested categories call: the categories suggested for an ad title.
 */
data class SuggestedCategoriesResponse(
    @SerializedName("categories")
    val categories: MutableList<String> = mutableListOf()
)
