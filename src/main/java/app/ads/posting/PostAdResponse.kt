/*
 * Gson model of the server's reply after an ad is posted. Each property is read from the JSON key
 * named in its @SerializedName. Price, location and attributes come as nested objects. Because
 * Gson fills fields reflectively, a missing key leaves even a non-null-typed property null.
 */
package app.ads.posting

import app.vehicle.params.AttributeMap
import com.velderex.ads.AdPrice
import com.google.gson.annotations.SerializedName

data class PostAdResponse(

        @SerializedName("id")
        val id: Long,

        @SerializedName("title")
        val title: String,

        @SerializedName("description")
        val description: String,

        @SerializedName("adPriceData")
        val adPriceData: AdPrice,

        @SerializedName("adLocationData")
        val adLocationData: AdLocationData,

        @SerializedName("categoryId")
        val categoryId: String?,

        @SerializedName("adState")
        val adState: String,

        @SerializedName("images")
        val images: List<String?>?,

        @SerializedName("attributeMap")
        val attributeMap: AttributeMap?,

        @SerializedName("seoUrl")
        val seoUrl: String


)
