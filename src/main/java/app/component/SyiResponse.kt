/*
 * Gson model of a component list, read from either "components" or "childComponents".
 */
package app.component

import com.google.gson.annotations.SerializedName

data class SyiResponse(
  @SerializedName(value = "components", alternate = ["childComponents"])
  val components: List<Component>?
)
