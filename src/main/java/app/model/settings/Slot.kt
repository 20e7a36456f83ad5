/*
 * Describes one slot of a page: its numeric position and name, settings id, tracking code and
 * backfill value, keyed the same for Gson and kotlinx.serialization.
 */
package app.model.settings

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class Slot(
    @SerializedName("backfill")
    val backfill: String,
    @SerializedName("position")
    val position: Int,
    @SerializedName("positionName")
    val positionName: String,
    @SerializedName("settingsId")
    val settingsId: String,
    @SerializedName("trackingCode")
    val trackingCode: String
)
