/*
 * Holds extra search settings (zoom, sort, distance and a nearby flag) and carries them across
 * Android parcels. writeToParcel and the Parcel constructor must keep the same field order: three
 * strings, then one byte. equals and hashCode are written by hand, and clone returns a copy from
 * Object.clone or, failing that, from the primary constructor.
 */
package com.ebay.app.search.models

import android.os.Parcel
import android.os.Parcelable

data class ExtendedSearchQuerySpec(
    val zoomType: String?,
    val sortType: String?,
    val distance: String?,
    val isNearby: Boolean?
) : Parcelable, Cloneable {

    /**
     * Reads in writeToParcel order; a null string comes back as an empty string and the byte
     * becomes a non-null Boolean, so a spec holding nulls does not equal its parcelled copy.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readByte() != 0.toByte()
    )

    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other == null || javaClass != other.javaClass) {
            return false
        }

        val spec = other as ExtendedSearchQuerySpec

        return when {
            isNearby != spec.isNearby -> false
            zoomType != spec.zoomType -> false
            sortType != spec.sortType -> false
            distance != spec.distance -> false

            else -> true
        }
    }

    override fun hashCode(): Int {
        var result = zoomType?.hashCode() ?: 0
        result = 31 * result + (sortType?.hashCode() ?: 0)
        result = 31 * result + (distance?.hashCode() ?: 0)
        // A null isNearby hashes the same as false, matching how writeToParcel stores it.
        result = 31 * result + if (isNearby == true) 1 else 0

        return result
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(zoomType)
        dest.writeString(sortType)
        dest.writeString(distance)
        dest.writeByte((if (isNearby == true) 1 else 0).toByte())
    }

    /**
     * super.clone copies fields shallowly; every field is an immutable String or Boolean, so the
     * copy behaves like the constructor fallback.
     */
    public override fun clone(): ExtendedSearchQuerySpec {
        return try {
            super.clone() as ExtendedSearchQuerySpec
        } catch (e: CloneNotSupportedException) {
            ExtendedSearchQuerySpec(zoomType, sortType, distance, isNearby)
        }
    }

    companion object {
        const val ZOOM_TYPE = "zoomType"
        const val SORT_TYPE = "sortType"
        const val DISTANCE_TYPE = "distance"
        const val NEARBY = "nearby"

        @JvmField
        val CREATOR = object : Parcelable.Creator<ExtendedSearchQuerySpec> {
            override fun createFromParcel(parcel: Parcel): ExtendedSearchQuerySpec {
                return ExtendedSearchQuerySpec(parcel)
            }

            override fun newArray(size: Int): Array<ExtendedSearchQuerySpec?> {
                return arrayOfNulls(size)
            }
        }
    }
}
