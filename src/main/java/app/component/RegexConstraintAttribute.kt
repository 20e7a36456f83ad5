/*
 * Gson model of a regex constraint: a full pattern, a prefix pattern and an error message.
 */
package app.component

import com.google.gson.annotations.SerializedName

data class RegexConstraintAttribute(
  @SerializedName("errorMessage")
  val errorMessage: String?,
  @SerializedName("fullRegex")
  val fullRegex: String?,
  @SerializedName("prefixRegex")
  val prefixRegex: String?,
)
