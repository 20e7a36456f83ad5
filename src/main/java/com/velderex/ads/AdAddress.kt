/*
 * Parcelable postal and map address for an ad, with every field an optional string, longitude and
 * latitude included.
 */
package com.velderex.ads

import android.os.Parcel
import android.os.Parcelable

data class AdAddress(
    val fullAddress: String? = null,
    val street: String? = null,
    val city: String? = null,
    val state: String? = null,
    val zipCode: String? = null,
    val visibleOnMap: String? = null,
    val country: String? = null,
    val longitude: String? = null,
    val latitude: String? = null
) : Parcelable {

    /**
     * Writes the nine strings in declaration order; createFromParcel reads them back positionally,
     * so adding, removing or reordering a field means changing both lists in the same way.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(fullAddress)
        dest.writeString(street)
        dest.writeString(city)
        dest.writeString(state)
        dest.writeString(zipCode)
        dest.writeString(visibleOnMap)
        dest.writeString(country)
        dest.writeString(longitude)
        dest.writeString(latitude)
    }

    /**
     * Zero means no file descriptors or other special objects are in the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AdAddress> {
            override fun createFromParcel(parcel: Parcel): AdAddress {
                return AdAddress(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            // Slots start null and are filled by the caller.
            override fun newArray(size: Int): Array<AdAddress?> {
                return arrayOfNulls(size)
            }
        }
    }
}
