/*
 * Gson model holding three optional soft-validation levels, named good, medium and min.
 */
package app.component

import com.google.gson.annotations.SerializedName

data class SoftValidation(
  @SerializedName("good")
  val good: SoftValidationItem?,
  @SerializedName("medium")
  val medium: SoftValidationItem?,
  @SerializedName("min")
  val min: SoftValidationItem?,
)
