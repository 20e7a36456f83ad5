/*
 * Bundles a registry, body type and category attributes, with a title that defaults to empty.
 */
package com.ebay.app.common.models

data class VehicleRegistrationLookupInfo(
    val registry: Registry,
    val bodyType:  String,
    val categoryAttributes: List<CategoryAttribute>,
    val title: String = "",
)
