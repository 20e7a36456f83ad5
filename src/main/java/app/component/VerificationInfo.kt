/*
 * Gson model of verification data: a url with string parameters, a valid flag, and the texts shown
 * for valid and invalid results.
 */
package app.component

import com.google.gson.annotations.SerializedName

data class VerificationInfo(
  @SerializedName("invalidText")
  val invalidText: String?,
  @SerializedName("paramsInfo")
  val paramsInfo: Map<String, String>?,
  @SerializedName("url")
  val url: String?,
  @SerializedName("valid")
  val valid: Boolean?,
  @SerializedName("validText")
  val validText: String?,
)
