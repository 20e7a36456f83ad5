package app.suggestion

import xr.c_2

/**
 * categories defaults to an empty list, never null, so iterating needs no null check.
 */
data class SuggestionCategories(

    @c_2("term")
    val term: String? = null,
    @c_2("categories")
    val categories: ArrayList<Category2> = arrayListOf(),
)
