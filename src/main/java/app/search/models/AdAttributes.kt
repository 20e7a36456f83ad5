/*
 * Gson model for one ad attribute: its name, its typed kind and its raw string value.
 */
package app.search.models

import com.ebay.app.srp.models.AdAttributeType

/**
 * Expose marks each field for Gson instances set to serialize only exposed fields.
 */
data class AdAttributes(
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("name")
    val name: String?,
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("type")
    val type: AdAttributeType?,
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("value")
    val value: String?
)
