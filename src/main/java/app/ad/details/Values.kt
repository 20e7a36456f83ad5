package app.ad.details

import xr.c_2

/**
 * Both fields are non-null with no defaults, so each needs a value.
 */
data class Values(
    @c_2("text") var text: String,
    @c_2("highlight") var highlight: Boolean
)
