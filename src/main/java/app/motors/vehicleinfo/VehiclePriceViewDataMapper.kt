/*
 * Builds a VehiclePriceViewData from a Component, or returns null when no common view data can be
 * made; the component's value is parsed into LocationInfo and converted with toGeoPoint into the
 * starting range.
 */
package app.motors.vehicleinfo

import app.component.Component
import ml.LocationInfo
import com.ebay.app.syi.adform.viewmodel.toCommonViewData
import com.ebay.app.syi.motors.regolookupresult.toGeoPoint
import com.google.gson.JsonSyntaxException
import com.velderex.utilities.JsonHelper

fun Component.toVehiclePriceViewData(): VehiclePriceViewData? {
    val commonViewData = toCommonViewData() ?: return null
    val priceRange = value?.let {
        try {
            JsonHelper
                .mapper
                .gson
                .fromJson(it, LocationInfo::class.java)
        } catch (e: JsonSyntaxException) {
            null
        }
    }?.toGeoPoint()

    return VehiclePriceViewData(
        commonViewData = commonViewData,
        priceRangeInit = priceRange
    )
}
