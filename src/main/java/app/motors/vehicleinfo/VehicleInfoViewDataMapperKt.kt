/*
 * Builds a VehicleInfoViewData from a form Component. It parses the component's value as
 * CarListing JSON with Gson and converts the result to a lookup result. A component without common
 * view data gives null.
 */
package app.motors.vehicleinfo

import app.component.Component
import ml.CarListing
import com.ebay.app.syi.adform.viewmodel.toCommonViewData
import com.ebay.app.syi.motors.regolookupresult.toLookupResult
import com.google.gson.JsonSyntaxException
import com.velderex.utilities.JsonHelper

fun Component.toVehicleInfoViewData(): VehicleInfoViewData? {
    val commonViewData = toCommonViewData()
        ?: return null
    val json = value
    // Malformed JSON is treated as no vehicle info
    val nvic = if (json != null) {
        try {
            JsonHelper.mapper.gson.fromJson(json, CarListing::class.java)
        } catch (e: JsonSyntaxException) {
            null
        }
    } else {
        // A component with no value gets a field with no vehicle info instead of failing.
        null
    }

    return VehicleInfoViewData(
        commonViewData = commonViewData,
        vehicleInfo = nvic?.toLookupResult()
    )
}
