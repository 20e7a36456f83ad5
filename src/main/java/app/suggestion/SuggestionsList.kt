package app.suggestion

import com.google.gson.annotations.SerializedName as c_2

/**
 * Both fields default to non-null empty values, but an explicit null can still be passed.
 */
data class SuggestionsList(

    @c_2("suggestionCategories")
    val top5SuggestionCategories: SuggestionCategories? = SuggestionCategories(),
    @c_2("keywords")
    val suggestions: ArrayList<Suggestions>? = arrayListOf(),
)
