/*
 * Describes a page by its type, uuid, category names and Slot entries, with keys read the same way
 * by Gson and kotlinx.serialization.
 */
package app.model.settings

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class PageSetting(
    @SerializedName("categories")
    val categories: List<String>,
    @SerializedName("pageType")
    val pageType: String,
    @SerializedName("slots")
    val slots: List<Slot>,
    @SerializedName("uuid")
    val uuid: String
)
