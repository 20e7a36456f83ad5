/*
 * Parcelable ad category made of an id, a localized name and an l1Name, all optional strings.
 */
package com.velderex.ads

import android.os.Parcel
import android.os.Parcelable

data class AdCategory(
    val id: String? = null,
    val localizedName: String? = null,
    val l1Name: String? = null
) : Parcelable {

    /**
     * These three writes must match, one for one, the three positional reads in createFromParcel;
     * writeString also accepts null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(localizedName)
        dest.writeString(l1Name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AdCategory> {
            override fun createFromParcel(parcel: Parcel): AdCategory {
                return AdCategory(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<AdCategory?> {
                return arrayOfNulls(size)
            }
        }
    }
}
