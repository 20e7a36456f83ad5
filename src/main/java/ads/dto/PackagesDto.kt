/*
 * Gson model of an ad's package state; the JSON key upgradable fills the property isUpgradable,
 * and absent keys stay null.
 */
package ads.dto

import com.google.gson.annotations.SerializedName

data class PackagesDto(
    @SerializedName("currentType") val currentType: String? = null,
    @SerializedName("currentLabel") val currentLabel: String? = null,
    @SerializedName("upgradable") val isUpgradable: Boolean? = null,
    @SerializedName("upgradeUrl") val upgradeUrl: String? = null,
)
