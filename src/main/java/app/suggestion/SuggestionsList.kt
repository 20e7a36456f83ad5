package app.suggestion

import com.google.gson.annotations.SerializedName

/**
 * Gson model of a suggestions response; the JSON keys suggestionCategories and keywords fill the
 * differently named properties.
 */
data class SuggestionsList(

    @SerializedName("suggestionCategories")
    val top5SuggestionCategories: SuggestionCategories? = SuggestionCategories(),
    @SerializedName("keywords")
    val suggestions: ArrayList<Suggestions>? = arrayListOf(),
)
