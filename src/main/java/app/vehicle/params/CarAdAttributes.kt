package app.vehicle.params

import com.google.gson.annotations.SerializedName as c_2

/**
 * attribute is non-null, unlike the fields of the other models here.
 */
data class CarAdAttributes(
    @field:c_2("attributeMap") private val attribute: AttributeMap
)
