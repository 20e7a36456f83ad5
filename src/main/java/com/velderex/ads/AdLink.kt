/*
 * Parcelable link of an ad made of optional href and rel strings, written and read back in that
 * order.
 */
package com.velderex.ads

import android.os.Parcel
import android.os.Parcelable

data class AdLink(
    val href: String? = null,
    val rel: String? = null
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(href)
        dest.writeString(rel)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AdLink> {
            override fun createFromParcel(parcel: Parcel): AdLink {
                return AdLink(
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<AdLink?> {
                return arrayOfNulls(size)
            }
        }
    }
}
