package app.model.settings

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName as c_2

/**
 * No property has a default, so decoding fails if any is absent.
 */
@Serializable
data class SponsoredAdSetting(
    @c_2("settings")
    val settings: Settings2,
    @c_2("settingsId")
    val settingsId: String,
    @c_2("type")
    val type: String
)
