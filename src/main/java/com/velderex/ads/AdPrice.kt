/*
 * Parcels a price as two nullable strings, amount then priceType. AdPriceCreator reads them back
 * in that same order.
 */
package com.velderex.ads

import android.os.Parcel
import android.os.Parcelable

data class AdPrice(
    val amount: String? = null,
    val priceType: String? = null
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.amount)
        dest.writeString(this.priceType)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AdPrice> = AdPriceCreator()
    }

}

class AdPriceCreator : Parcelable.Creator<AdPrice> {
    /**
     * Named arguments are evaluated in the order written, which here is also the parcel order.
     * Swapping them would swap the two values.
     */
    override fun createFromParcel(parcel: Parcel) = AdPrice(
        amount = parcel.readString(),
        priceType = parcel.readString()
    )

    override fun newArray(size: Int): Array<AdPrice?> {
        return arrayOfNulls(size)
    }
}
