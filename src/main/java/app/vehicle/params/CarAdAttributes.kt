/*
 * Gson wrapper around an ad's AttributeMap, read from the attributeMap key.
 */
package app.vehicle.params

import com.google.gson.annotations.SerializedName

data class CarAdAttributes(
    @field:SerializedName("attributeMap") private val attribute: AttributeMap
)
