/*
 * Holds one category's id, code and query strings, which Gson or kotlinx.serialization reads under
 * the same JSON keys.
 */
package app.model.settings

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class CategorySetting(
    @SerializedName("catId")
    val catId: String,
    @SerializedName("code")
    val code: String,
    @SerializedName("queries")
    val queries: List<String>
)
