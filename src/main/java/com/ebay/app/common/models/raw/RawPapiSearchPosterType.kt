package com.ebay.app.common.models.raw

import com.google.gson.annotations.SerializedName as c_2

/**
 * Annotation values repeat the constant names, and renaming a constant leaves them unchanged.
 */
enum class RawPapiSearchPosterType {
    @c_2("PRIVATE")
    PRIVATE,
    @c_2("COMMERCIAL")
    COMMERCIAL
}
