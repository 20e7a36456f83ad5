/*
 * Holds one rule read from JSON: its type, its message, and attributes whose shape varies, so they
 * stay raw JSON.
 */
package app.component

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

data class Constraint(
        @SerializedName("constraintAttributes")
        val constraintAttributes: JsonElement?,
        @SerializedName("constraintType")
        val constraintType: String?,
        @SerializedName("errorMessage")
        val errorMessage: String?
)
