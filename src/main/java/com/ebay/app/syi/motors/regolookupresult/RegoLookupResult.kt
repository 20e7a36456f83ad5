/*
 * Builds the vehicle summary shown after a registration lookup from a looked-up car listing.
 * toLookupResult assembles a display title, a body-type icon, an optional market-average note,
 * location coordinates and two lists of labelled attributes. Null listing fields are dropped
 * everywhere, so the text and lists hold only known values. createEmptyResult gives a blank result
 * that carries only the VIN.
 */
package com.ebay.app.syi.motors.regolookupresult

import com.ebay.app.syi.R
import ml.CarListing
import ml.LocationInfo
import app.syi.ui.formatIntWithCommas

/**
 * Keys are lowercase single words matched against bodyTypeIcon's lookup key, and three spellings
 * share the ute icon.
 */
private val bodyTypeIcons: Map<String, Int> = mapOf(
    "convertible" to R.drawable.syi_car_convertible,
    "coupe" to R.drawable.syi_car_coupe,
    "hatchback" to R.drawable.syi_car_hatchback,
    "sedan" to R.drawable.syi_car_sedan,
    "suv" to R.drawable.syi_car_suv,
    "truck" to R.drawable.syi_car_truck,
    "ute" to R.drawable.syi_car_ute,
    "p/up" to R.drawable.syi_car_ute,
    "pickup" to R.drawable.syi_car_ute,
    "van" to R.drawable.syi_car_van,
    "wagon" to R.drawable.syi_car_wagon
)

fun createEmptyResult(vin: String?): VehicleInfo {
    // Image resource 0 and an empty title mean no icon and no heading. Every other field except
    // the VIN is null or empty.
    return VehicleInfo(0, "", null, null, emptyList(), emptyList(), vin, null)
}

fun bodyTypeIcon(bodyType: String?): Int {
    // Only the first space-separated word is matched, so "Sedan 4dr" gives "sedan". A null, blank
    // or unknown type falls back to the generic icon.
    val lcType = bodyType?.split(" ")?.firstOrNull()?.lowercase()
    return bodyTypeIcons[lcType] ?: R.drawable.syi_car_others
}

fun LocationInfo.toGeoPoint(): PriceRange? {
    val lat = latLng?.lat?.let { it.formatIntWithCommas() }
    val lng = latLng?.lng?.let { it.formatIntWithCommas() }
    // Both coordinates must be present, or there is no point at all.
    return if(lat != null && lng != null) PriceRange(lat, lng) else null
}

fun CarListing.toLookupResult(): VehicleInfo {
    val imageRes = bodyTypeIcon(bodyType)
    // The fields are joined with single spaces after nulls are removed. A year of 2015 with only a
    // make and model gives "2015 <make> <model>", with no gaps left by the missing fields.
    val title = listOfNotNull(
        year?.toString(), make, model, variant, transmission, bodyType, series,
    ).joinToString(separator = " ")
    // The note only appears when averageKm is set. toInt drops any fraction before formatting.
    val marketAverage = averageKm?.let {
        "Price guide based on a similar car, with an average ${it.toInt().formatIntWithCommas()}km"
    }
   
    // The list order sets the display order, and a null field drops out without leaving an empty
    // row.
    val attribute1 = listOfNotNull(
        createAttribute(year, "Year"),
        createAttribute(engineCapacity, "Engine"),
        createAttribute(variant, "Variant"),
        createAttribute(fuelType, "Fuel Type"),
        createAttribute(colour, "Colour"),
        createMaskedAttribute(vin,"VIN")
    )
    val attribute2 = listOfNotNull(
        createAttribute(series, "Series"),
        createAttribute(releaseDate, "Release Date"),
        createAttribute(bodyType, "Body Type"),
        createAttribute(transmission, "Transmission"),
        createAttribute(driveType, "Drive Type"),
        createAttribute(engine, "Engine")
    )
   
    return VehicleInfo(
        imageRes, title, location?.toGeoPoint(), marketAverage, attribute1, attribute2, vin, nvic
    )
}

private fun createAttribute(value: Any?, title: String): CarAttribute? {
    return value?.let {
        CarAttribute(title, value.toString())
    }
}

// Hides the characters at positions 3 to 8 of the VIN
private fun createMaskedAttribute(
    vin: String?,
    title: String
): CarAttribute? {
    return vin?.let {
        // Indices 3 to 8 are inclusive, so six characters are masked. A VIN of three characters or
        // fewer comes back unchanged.
        val maskedValue = vin.mapIndexed { index, c -> if (index in 3..8) {
            '#'
        } else {
            c
        } }.joinToString("")
        return CarAttribute(title, maskedValue)
    }
}
