/*
 * Gson model of a validation result: a valid flag and an exception message.
 */
package app.component

import com.google.gson.annotations.SerializedName

data class ValidationResponse(
  @SerializedName("exceptionMessage")
  val exceptionMessage: String?,
  @SerializedName("valid")
  val valid: Boolean?,
)
