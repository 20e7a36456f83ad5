package app.ad.details

import com.google.gson.annotations.SerializedName as c_2

/**
 * Both fields are non-null with no defaults, so each needs a value.
 */
data class Values(
    @c_2("text") var text: String,
    @c_2("highlight") var highlight: Boolean
)
