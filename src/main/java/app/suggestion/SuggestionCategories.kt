package app.suggestion

import com.google.gson.annotations.SerializedName as c_2

/**
 * categories defaults to an empty list, never null, so iterating needs no null check.
 */
data class SuggestionCategories(

    @c_2("term")
    val term: String? = null,
    @c_2("categories")
    val categories: ArrayList<Category2> = arrayListOf(),
)
