package ads.dto

import json.SerializedName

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
