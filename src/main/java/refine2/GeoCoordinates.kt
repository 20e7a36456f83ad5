package refine2

/**
 * The latitude, longitude and max distance of a search, as the search parameters hold them.
 */
data class GeoCoordinates(
    val latitude: String,
    val longitude: String,
    val distance: String?
)
