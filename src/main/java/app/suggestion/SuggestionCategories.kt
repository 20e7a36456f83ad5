package app.suggestion

import com.google.gson.annotations.SerializedName

/**
 * Gson model pairing a term with its categories; a missing categories field leaves an empty list.
 */
data class SuggestionCategories(

    @SerializedName("term")
    val term: String? = null,
    @SerializedName("categories")
    val categories: ArrayList<Category2> = arrayListOf(),
)
