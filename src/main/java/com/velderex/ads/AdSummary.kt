/*
 * Parcels an ad summary with its price nested behind a presence flag. writeToParcel and
 * AdSummaryCreator must keep the same order: id, title, pictureUrl, price flag and price, then
 * activeListType.
 */
package com.velderex.ads

import android.os.Parcel
import android.os.Parcelable

class AdSummary(
    val id: String,
    val title: String? = null,
    val pictureUrl: String? = null,
    val price: AdPrice? = null,
    private val activeListType: String? = null
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.id)
        dest.writeString(this.title)
        dest.writeString(this.pictureUrl)
        // 0 marks a missing price. 1 is followed by the price's own two strings.
        if (this.price == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            this.price.writeToParcel(dest, flags)
        }
        dest.writeString(this.activeListType)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AdSummary> = AdSummaryCreator()
    }

}

class AdSummaryCreator : Parcelable.Creator<AdSummary> {
    override fun createFromParcel(parcel: Parcel) = AdSummary(
        id = parcel.readString()!!,
        title = parcel.readString(),
        pictureUrl = parcel.readString(),
        price = if (parcel.readInt() == 0) {
            null
        } else {
            AdPrice.CREATOR.createFromParcel(parcel)
        },
        activeListType = parcel.readString()
    )

    override fun newArray(size: Int): Array<AdSummary?> {
        return arrayOfNulls(size)
    }
}
