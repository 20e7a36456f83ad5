/*
 * Gson model carrying a single nullable salary detail string.
 */
package ads.dto

import com.google.gson.annotations.SerializedName

data class SalaryDto(
    @SerializedName("detail") val detail: String? = null,
)
