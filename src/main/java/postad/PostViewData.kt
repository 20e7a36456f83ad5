/*
 * Pairs a form component's id, name and type with its value as a Gson JSON tree, so values of any
 * type serialize the same way inside a request.
 */
package postad

import app.syi.fielditem.CommonViewData
import com.velderex.utilities.JsonHelper
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

data class PostViewData(
    @SerializedName("id")
    val id: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("componentType")
    val componentType: String,
    @SerializedName("value")
    val value: JsonElement
) {
    /**
     * Copies the identifying fields from CommonViewData and turns the given value into a
     * JsonElement through JsonHelper.
     */
    constructor(commonViewData: CommonViewData, value: Any) : this(
        commonViewData.id,
        commonViewData.name,
        commonViewData.componentType,
        JsonHelper.toJsonTree2(value)
    )
}
