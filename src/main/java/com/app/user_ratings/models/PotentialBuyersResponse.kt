/*
 * Holds an ad id, its seller id and the list of potential buyers, filled by Gson and passed as a
 * Parcelable. The list is written as a presence flag, a count, then each PotentialBuyer in its own
 * parcel layout, and the constructor reads them back in that exact order.
 */
package com.app.user_ratings.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PotentialBuyersResponse(
    @field:SerializedName("adId") var adId: String?,
    @field:SerializedName("potentialBuyers") var potentialBuyersList: List<PotentialBuyer>?,
    @field:SerializedName("sellerRandomUserId") var sellerRandomUserId: String?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        // A presence flag, then the size, then each buyer
        if (parcel.readInt() == 0) {
            null
        } else {
            // For three buyers the stream holds 1, 3, then three buyer records; the size also
            // presizes the ArrayList.
            val size = parcel.readInt()
            ArrayList<PotentialBuyer>(size).apply {
                repeat(size) { add(PotentialBuyer.CREATOR.createFromParcel(parcel)) }
            }
        },
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(adId)
        val buyers = potentialBuyersList
        if (buyers == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(buyers.size)
            // Buyers are written inline, so the reader must call PotentialBuyer.CREATOR directly
            // rather than a generic parcelable read.
            buyers.forEach { it.writeToParcel(parcel, flags) }
        }
        parcel.writeString(sellerRandomUserId)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PotentialBuyersResponse> {
            override fun createFromParcel(parcel: Parcel): PotentialBuyersResponse {
                return PotentialBuyersResponse(parcel)
            }

            override fun newArray(size: Int): Array<PotentialBuyersResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}
