/*
 * Parcelable contact method of an ad: a name plus an enabled value. The enabled value is kept as a
 * nullable string, not a boolean, and both fields are written and read back in the same order.
 */
package com.velderex.ads

import android.os.Parcel
import android.os.Parcelable

data class AdContactMethod(
        val enabled: String? = null,
        val name: String? = null
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(enabled)
        dest.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AdContactMethod> {
            override fun createFromParcel(parcel: Parcel): AdContactMethod {
                return AdContactMethod(
                        parcel.readString(),
                        parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<AdContactMethod?> {
                return arrayOfNulls(size)
            }
        }
    }
}
