/*
 * Holds one sponsored ad entry: its id, type string and nested Settings2 block, keyed by property
 * names.
 */
package app.model.settings

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

@Serializable
data class SponsoredAdSetting(
    @SerializedName("settings")
    val settings: Settings2,
    @SerializedName("settingsId")
    val settingsId: String,
    @SerializedName("type")
    val type: String
)
