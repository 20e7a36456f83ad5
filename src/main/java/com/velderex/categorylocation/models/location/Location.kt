/*
 * Models a location node in a HierarchicalItem tree that carries coordinates, a postcode, a
 * suggestion type, breadcrumb names and a parent id string. Its level is derived from the
 * inherited tree depth, and latLong packages the coordinates into a LatLong value. The nested Gson
 * adapter creates an empty Location, fills the extra fields by key and writes them back with the
 * base class helpers, storing the suggestion type as its enum ordinal. AlphabeticalComparator
 * sorts locations by name, breaking ties by walking up the parent chain.
 */
package com.velderex.categorylocation.models.location

import com.google.gson.stream.JsonReader
import com.velderex.categorylocation.models.HierarchicalItem
import com.velderex.categorylocation.models.LatLong
import com.google.gson.annotations.JsonAdapter
import java.util.LinkedList

@JsonAdapter(Location.JsonAdapter::class)
class Location : HierarchicalItem<Location> {
    /**
     * Coordinates change only through the constructor, the adapter or overrideLatLongForLocation.
     */
    var latitude: Double = 0.0
        private set
    var longitude: Double = 0.0
        private set
    var postCode: Int = 0
    var locationSuggestionType = LocationSuggestionType.LOCATION
    /**
     * Starts empty, and the adapter replaces the whole list rather than adding to it.
     */
    var breadCrumbs: List<String> = LinkedList()
    /**
     * Separate from the inherited parent: the adapter sets it, while the constructor leaves it
     * null.
     */
    var parentId: String? = null

    /**
     * Builds a new LatLong on every read, so the value is a snapshot that later coordinate changes
     * do not affect.
     */
    val latLong: LatLong
        get() = LatLong(latitude, longitude)

    val locationLevel: Int
        get() = treeDepth + 1

    private constructor()

    constructor(
        parentLocation: Location?,
        id: String?,
        name: String?,
        idName: String?,
        latitude: Double,
        longitude: Double,
        postCode: Int,
    ) {
        this.id = id
        this.name = name
        this.idName = idName
        parent = parentLocation
        this.latitude = latitude
        this.longitude = longitude
        this.postCode = postCode
    }

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o == null || javaClass != o.javaClass) return false

        val location = o as Location

        // Doubles are compared with compareTo, so NaN equals NaN while 0.0 and -0.0 differ, which
        // matches the bit-based hashing below. postCode and parent are not part of equals or
        // hashCode.
        return latitude.compareTo(location.latitude) == 0 &&
            longitude.compareTo(location.longitude) == 0 &&
            id == location.id &&
            name == location.name &&
            idName == location.idName &&
            breadCrumbs == location.breadCrumbs &&
            parentId == location.parentId &&
            locationSuggestionType == location.locationSuggestionType &&
            children == location.children
    }

    override fun hashCode(): Int {
        var result = if (id != null) id!!.hashCode() else 0
        result = 31 * result + if (name != null) name!!.hashCode() else 0
        result = 31 * result + if (idName != null) idName!!.hashCode() else 0
        // Folds the 64-bit pattern into an Int by XOR-ing its high and low halves, the same way
        // Double.hashCode does.
        result = 31 * result + java.lang.Double.doubleToLongBits(latitude).let { (it xor (it ushr 32)).toInt() }
        result = 31 * result + java.lang.Double.doubleToLongBits(longitude).let { (it xor (it ushr 32)).toInt() }
        result = 31 * result + breadCrumbs.hashCode()
        result = 31 * result + children.hashCode()
        result = 31 * result + locationSuggestionType.hashCode()
        result = 31 * result + if (parentId != null) parentId!!.hashCode() else 0
        return result
    }

    override fun toString(): String {
        return "Location{" +
            "id='" + id + '\'' +
            ", name='" + name + '\'' +
            ", idName='" + idName + '\'' +
            ", latitude=" + latitude +
            ", longitude=" + longitude +
            ", postCode=" + postCode +
            ", locationSuggestionType=" + locationSuggestionType +
            "childLocation Size =" + children.size +
            ", parentId=" + parentId +
            '}'
    }

    class JsonAdapter : HierarchicalItem.JsonAdapter<Location>() {
        companion object {
            private const val LATITUDE = "lat"
            private const val LONGITUDE = "long"
            private const val BREADCRUMBS = "breadcrumbs"
            private const val TYPE = "type"
            private const val PARENT_ID = "parentId"
            private const val POSTCODE = "postCode"

            /**
             * Maps a stored ordinal back to the enum: 1 gives OUTCODE and 2 gives POSTCODE, while
             * 0 and any unknown value, such as 7 or -1, fall back to LOCATION.
             */
            private fun toLocationSuggestion(value: Int): LocationSuggestionType {
                return when (value) {
                    LocationSuggestionType.OUTCODE.ordinal -> LocationSuggestionType.OUTCODE;
                    LocationSuggestionType.POSTCODE.ordinal -> LocationSuggestionType.POSTCODE;
                    else -> LocationSuggestionType.LOCATION;
                }
            }
        }

        override fun getEmptyItem(): Location {
            return Location()
        }

        override fun readAdditional(item: Location, name: String?, reader: JsonReader) {
            // Keys not listed here are left to the caller and do not change the item.
            when (name) {
                LATITUDE -> item.latitude = readDouble(reader)
                PARENT_ID -> item.parentId = readString(reader)
                LONGITUDE -> item.longitude = readDouble(reader)
                BREADCRUMBS -> item.breadCrumbs = readList(reader)
                TYPE -> item.locationSuggestionType = toLocationSuggestion(readInt(reader))
                POSTCODE -> item.postCode = readInt(reader)
            }
        }

        override fun writeAdditional(out: com.google.gson.stream.JsonWriter, value: Location) {
            writeDoubleValue(LATITUDE, value.latitude, out)
            writeDoubleValue(LONGITUDE, value.longitude, out)
            writeArrayValue(BREADCRUMBS, value.breadCrumbs, out)
            // The type is stored as its ordinal, so reordering the enum constants changes what is
            // written and how older data is read back.
            writeIntValue(TYPE, value.locationSuggestionType.ordinal, out)
            writeStringValue(PARENT_ID, value.parentId, out)
            writeIntValue(POSTCODE, value.postCode, out)
        }
    }

    // Orders by name ignoring case, then by the parents' names; locations without a name sort last.
    class AlphabeticalComparator : Comparator<Location> {
        override fun compare(lhs: Location?, rhs: Location?): Int {
            // A null location or name sorts after any named location, and two unnamed ones compare
            // equal.
            if (lhs?.name == null) {
                return if (rhs?.name == null) 0 else 1
            }

            if (rhs?.name == null) {
                return -1
            }

            // Case is ignored, so "ashford" and "Ashford" tie and fall through to the parent
            // comparison.
            val nameDiff = lhs.name!!.compareTo(rhs.name!!, ignoreCase = true)
            if (nameDiff != 0) {
                return nameDiff
            }

            // On a name tie the parents are compared the same way, recursing upward. For example,
            // two "Ashford" nodes under "Kent" and "Surrey" are ordered by those parent names. A
            // node with no parent sorts after one that has a parent.
            return when {
                lhs.parent == null -> if (rhs.parent == null) 0 else 1
                rhs.parent == null -> -1
                else -> compare(lhs.parent as Location, rhs.parent as Location)
            }
        }
    }

    /**
     * This changes fields used by equals and hashCode, so a location stored in a hash-based
     * collection should not be changed this way while it is stored there.
     */
    fun overrideLatLongForLocation(latitude: Double, longitude: Double) {
        this.latitude = latitude
        this.longitude = longitude
    }
}
