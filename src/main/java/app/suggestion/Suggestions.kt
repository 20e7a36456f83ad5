package app.suggestion

import com.google.gson.annotations.SerializedName as c_2

/**
 * Holds only a term, which is null unless supplied.
 */
data class Suggestions(

    @c_2("term")
    val term: String? = null,
)
