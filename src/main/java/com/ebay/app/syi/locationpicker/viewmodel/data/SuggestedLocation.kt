/*
 * Holds one suggested location and gives it value semantics: equality and hashing use all four
 * fields, and it can travel in a Parcel. writeToParcel and CREATOR must handle the fields in the
 * same order, because Parcel reads values back by position.
 */
package com.ebay.app.syi.locationpicker.viewmodel.data

import android.os.Parcel
import android.os.Parcelable

class SuggestedLocation(
    val locationId: String?,
    private val name: String?,
    private val abbreviation: String,
    private val postCode: Int
) : Parcelable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SuggestedLocation) return false

        if (locationId != other.locationId) return false
        if (name != other.name) return false
        if (abbreviation != other.abbreviation) return false

        return postCode == other.postCode
    }

    override fun hashCode(): Int {
        // The nullable hashCode extension gives 0 for a null locationId or name, so a null field
        // still hashes without throwing.
        var result = locationId.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + abbreviation.hashCode()
        result = 31 * result + postCode.hashCode()
        return result
    }

    override fun toString(): String {
        // Builds the display text from name, abbreviation and postcode. For example,
        // "Springfield", "AB" and 2000 give "Springfield, AB, 2000".
        return "$name, $abbreviation, $postCode"
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(locationId)
        dest.writeString(name)
        dest.writeString(abbreviation)
        dest.writeInt(postCode)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SuggestedLocation> = object : Parcelable.Creator<SuggestedLocation> {
            // The reads follow the write order: id, name, abbreviation, postcode. The !! throws if
            // a null abbreviation comes back, because the constructor needs a non-null value.
            override fun createFromParcel(parcel: Parcel) = SuggestedLocation(
                parcel.readString(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readInt()
            )
            override fun newArray(size: Int) = arrayOfNulls<SuggestedLocation>(size)
        }
    }
}
