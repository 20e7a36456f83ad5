/*
 * Maps an attribute's lowercase type string to a constant.
 */
package com.ebay.app.common.models.raw

import com.google.gson.annotations.SerializedName

/**
 * Gson yields null for any string not listed here, including the same word in different casing.
 */
enum class RawPapiSearchAttributeType {
    @SerializedName("number")   NUMBER,
    @SerializedName("enum")     ENUM,
    @SerializedName("date")     DATE,
    @SerializedName("string")   STRING,
    @SerializedName("boolean")  BOOLEAN,
    @SerializedName("integer")  INTEGER,
    @SerializedName("datetime") DATETIME
}
