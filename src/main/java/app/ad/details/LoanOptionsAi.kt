/*
 * Holds a nullable title, description and url for Gson; @Keep stops code shrinking from removing
 * or renaming it.
 */
package app.ad.details

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class LoanOptionsAi(
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("description")
    var description: String? = null,
    @SerializedName("url")
    var url: String? = null,
)
