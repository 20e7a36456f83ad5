package com.ebay.app.srp.models

import com.google.gson.annotations.SerializedName as c_2

/**
 * Each constant is tagged with a lowercase string that differs from its name.
 */
enum class AdAttributeType {
    @c_2("number")
    NUMBER,
    @c_2("enum")
    ENUM,
    @c_2("date")
    DATE,
    @c_2("string")
    STRING,
    @c_2("boolean")
    BOOLEAN,
    @c_2("integer")
    INTEGER,
    @c_2("datetime")
    DATETIME,
}
