package ratingmodels

import com.google.gson.annotations.SerializedName
import com.velderex.userprofile.models.RatingType

/**
 * A rating tag as the ratings service lists it (GET ratings/tags): its id, the text shown on the
 * chip and the rating types it may be given with. Equality is by value, so a tag loaded twice is
 * the same selection.
 */
data class LannoNia(
    @SerializedName("id") val id: String? = null,
    @SerializedName("displayName") val label: String? = null,
    @SerializedName("ratingTypes") val ratingTypes: List<RatingType>? = null
) {
    companion object {
        /** The one tag offered when the service gives none: it fits every rating type. */
        fun createDefault(): LannoNia = LannoNia(id = "", label = "", ratingTypes = RatingType.values().toList())
    }
}
