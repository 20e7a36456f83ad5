package com.drarotor.au.app.homepage.models

import com.google.gson.annotations.SerializedName as c_2

/**
 * The constant names and their c_2 strings are identical, so renaming a constant leaves its string
 * unchanged.
 */
enum class RawPapiSearchPosterType {
    @c_2("PRIVATE") PRIVATE,
    @c_2("COMMERCIAL") COMMERCIAL
}
