/*
 * Immutable value for one location read from loc:location XML, with all five fields as optional
 * strings. The annotations name the attribute and child tags that the adapter reads and writes.
 */
package com.velderex.pickercategorylocation.api.models

import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "loc:location")
class RawCapiLocation(
    @Attribute(name = "id") val id: String? = null,
    @PropertyElement(name = "loc:id-name") val idName: String? = null,
    @PropertyElement(name = "loc:localized-name") val name: String? = null,
    @PropertyElement(name = "loc:latitude") val latitude: String? = null,
    @PropertyElement(name = "loc:longitude") val longitude: String? = null,
) {
    /**
     * Two instances are equal only when all five fields match, nulls included.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RawCapiLocation) return false

        if (id != other.id) return false
        if (idName != other.idName) return false
        if (name != other.name) return false
        if (latitude != other.latitude) return false
        if (longitude != other.longitude) return false
        return true
    }

    /**
     * Combines the fields with multiplier 31 and treats null as 0: an instance with only id "a"
     * gives 97 * 31^4 = 89581537, and one with all fields null gives 0.
     */
    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + (idName?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (latitude?.hashCode() ?: 0)
        result = 31 * result + (longitude?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints every field, showing nulls as "null".
     */
    override fun toString(): String =
        "RawCapiLocation(" +
                "id=$id, " +
                "idName=$idName, " +
                "name=$name, " +
                "latitude=$latitude, " +
                "longitude=$longitude" +
                ")"
}
