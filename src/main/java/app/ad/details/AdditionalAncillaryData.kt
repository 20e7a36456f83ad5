/*
 * Holds a rate and two Partner values; loanOptionsAi is bound to the JSON key loanOptionsAI.
 */
package app.ad.details

import com.google.gson.annotations.SerializedName

data class AdditionalAncillaryData(
   @SerializedName("rate")
   var rate: Double? = null,
   @SerializedName("partner")
   var partner: Partner? = null,
   @SerializedName("loanOptionsAI")
   var loanOptionsAi: Partner? = null,
)
