/*
 * Stores a nearby-location filter as string coordinates and a changeable maximum distance.
 */
package app.refinesearch.models

data class RefineNearbyLocationData (
    val latitude: String,
    val longitude: String,
    var maxDistance: String
)
