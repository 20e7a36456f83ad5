/*
 * Lists the value types an ad attribute can have. Gson maps each lowercase JSON string to its
 * constant when reading or writing.
 */
package com.ebay.app.srp.models

import com.google.gson.annotations.SerializedName

enum class AdAttributeType {
    @SerializedName("number")
    NUMBER,
    @SerializedName("enum")
    ENUM,
    @SerializedName("date")
    DATE,
    @SerializedName("string")
    STRING,
    @SerializedName("boolean")
    BOOLEAN,
    @SerializedName("integer")
    INTEGER,
    @SerializedName("datetime")
    DATETIME,
}
