package app.suggestion

import xr.c_2

/**
 * Holds only a term, which is null unless supplied.
 */
data class Suggestions(

    @c_2("term")
    val term: String? = null,
)
