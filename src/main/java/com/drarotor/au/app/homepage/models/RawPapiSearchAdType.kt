package com.drarotor.au.app.homepage.models

import com.google.gson.annotations.SerializedName

/**
 * The constant names and their SerializedName strings are identical, so renaming a constant leaves its string
 * unchanged.
 */
enum class RawPapiSearchAdType {
    @SerializedName("OFFERED") OFFERED,
    @SerializedName("WANTED") WANTED
}
