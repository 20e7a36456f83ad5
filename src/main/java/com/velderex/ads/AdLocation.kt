/*
 * Parcelable ad location made of three optional strings and optional longitude and latitude
 * values. Because a Parcel has no null double, each coordinate is written as an int presence flag
 * and the double follows only when that flag is 1. createFromParcel mirrors this layout field by
 * field.
 */
package com.velderex.ads

import android.os.Parcel
import android.os.Parcelable

data class AdLocation(
        val id: String? = null,
        val idName: String? = null,
        val localizedName: String? = null,
        val longitude: Double? = null,
        val latitude: Double? = null
) : Parcelable {

        override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(id)
                dest.writeString(idName)
                dest.writeString(localizedName)
                // For longitude 12.5 this writes 1 then 12.5; for null it writes only 0 and no
                // double.
                dest.writeInt((longitude?.run { 1 } ?: 0))
                longitude?.run { dest.writeDouble(longitude) }
                dest.writeInt((latitude?.run { 1 } ?: 0))
                latitude?.run { dest.writeDouble(latitude) }
        }

        override fun describeContents(): Int {
                return 0
        }

        companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<AdLocation> {
                        override fun createFromParcel(parcel: Parcel): AdLocation {
                                return AdLocation(
                                        parcel.readString(),
                                        parcel.readString(),
                                        parcel.readString(),
                                        parcel.readInt().takeIf { it != 0 }?.run { parcel.readDouble() },
                                        parcel.readInt().takeIf { it != 0 }?.run { parcel.readDouble() }
                                )
                        }

                        override fun newArray(size: Int): Array<AdLocation?> {
                                return arrayOfNulls(size)
                        }
                }
        }
}
