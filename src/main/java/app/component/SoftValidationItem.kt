/*
 * Gson model of one soft-validation level: a hint text, indicator and background colors as
 * strings, and a length.
 */
package app.component

import com.google.gson.annotations.SerializedName

data class SoftValidationItem(
  @SerializedName("hintText")
  val hintText: String?,
  @SerializedName("indicatorBackgroundColor")
  val indicatorBackgroundColor: String?,
  @SerializedName("indicatorColor")
  val indicatorColor: String?,
  @SerializedName("length")
  val length: Int?,
)
