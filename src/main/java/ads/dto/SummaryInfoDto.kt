/*
 * One summary item read by Gson: a name and value, with an optional icon and srpUrl.
 */
package ads.dto

import com.google.gson.annotations.SerializedName

data class SummaryInfoDto(
    @SerializedName("name")
    val name: String?,
    @SerializedName("value")
    val value: String?,
    @SerializedName("icon")
    val icon: String?,
    @SerializedName("srpUrl")
    val srpUrl: String?,
)
