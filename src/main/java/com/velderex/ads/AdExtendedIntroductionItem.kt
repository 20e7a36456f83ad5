/*
 * Parcelable pair of a name and a url, both non-null, so a constructed item always writes two real
 * strings.
 */
package com.velderex.ads

import android.os.Parcel
import android.os.Parcelable

data class AdExtendedIntroductionItem(
        val name: String,
        val url: String
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AdExtendedIntroductionItem> {
            override fun createFromParcel(parcel: Parcel): AdExtendedIntroductionItem {
                // The !! assertions throw NullPointerException if either read yields null, for
                // example when the parcel does not hold this item's two strings at the current
                // position.
                return AdExtendedIntroductionItem(
                        parcel.readString()!!,
                        parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<AdExtendedIntroductionItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
