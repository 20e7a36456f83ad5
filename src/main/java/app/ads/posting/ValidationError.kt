/*
 * Gson model of one validation error: an optional id and its message.
 */
package app.ads.posting

import com.google.gson.annotations.SerializedName

data class ValidationError(

    @SerializedName("id")
    val id: String?,

    @SerializedName("errorMessage")
    val errorMessage: String,

    )
