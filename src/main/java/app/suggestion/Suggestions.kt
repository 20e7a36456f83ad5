package app.suggestion

import com.google.gson.annotations.SerializedName

/**
 * Gson model for one keyword suggestion; term stays null when omitted.
 */
data class Suggestions(

    @SerializedName("term")
    val term: String? = null,
)
