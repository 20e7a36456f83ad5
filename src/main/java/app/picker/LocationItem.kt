package app.picker

/**
 * A location suggested by the server for a search text: its id and its label ("City, STATE").
 */
data class LocationItem(val id: String?, val name: String) {
    companion object {
        /** The suggest endpoint answers a map of location id to label. */
        fun fromMap(map: Map<String, String>): List<LocationItem> =
            map.map { (id, name) -> LocationItem(id, name) }
    }
}
