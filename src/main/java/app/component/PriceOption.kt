/*
 * Gson model of one price option: a price type with its label, a submit name and value pair, a
 * flag for including the amount, and the amount itself.
 */
package app.component

import java.math.BigDecimal
import com.google.gson.annotations.SerializedName

data class PriceOption(
  @SerializedName("includeAmount")
  val includeAmount: Boolean?,
  @SerializedName("priceType")
  val priceType: String?,
  @SerializedName("priceTypeLabel")
  val priceTypeLabel: String?,
  @SerializedName("priceTypeSubmitName")
  val priceTypeSubmitName: String?,
  @SerializedName("priceTypeSubmitValue")
  val priceTypeSubmitValue: String?,
  @SerializedName("amount")
  val amount: BigDecimal?,
)
