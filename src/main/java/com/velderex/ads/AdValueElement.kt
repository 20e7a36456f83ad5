/*
 * Parcels a value with its localized label as two nullable strings. AdValueElementCreator reads
 * them back in the order they are written.
 */
package com.velderex.ads

import android.os.Parcel
import android.os.Parcelable

data class AdValueElement(
    val value: String? = null,
    val localizedLabel: String? = null
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.value)
        dest.writeString(this.localizedLabel)
    }

    override fun describeContents() = 0


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AdValueElement> = AdValueElementCreator()
    }

}

class AdValueElementCreator : Parcelable.Creator<AdValueElement> {
    /**
     * Swapping these two reads would quietly swap value and label, since both are plain strings.
     */
    override fun createFromParcel(parcel: Parcel) = AdValueElement(
        value = parcel.readString(),
        localizedLabel = parcel.readString()
    )

    override fun newArray(size: Int): Array<AdValueElement?> {
        return arrayOfNulls(size)
    }
}
