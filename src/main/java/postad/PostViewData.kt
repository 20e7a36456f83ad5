package postad

import app.syi.fielditem.CommonViewData
import com.velderex.utilities.JsonHelper
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName as c_2

data class PostViewData(
    @c_2("id")
    val id: String,
    @c_2("name")
    val name: String,
    @c_2("componentType")
    val componentType: String,
    @c_2("value")
    val value: JsonElement
) {
    /**
     * Any value is turned into a JSON tree here. Because the parameter is non-null Any, null
     * cannot be passed.
     */
    constructor(commonViewData: CommonViewData, value: Any) : this(
        commonViewData.id,
        commonViewData.name,
        commonViewData.componentType,
        JsonHelper.toJsonTree2(value)
    )
}
