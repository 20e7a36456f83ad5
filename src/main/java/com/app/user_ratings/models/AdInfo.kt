/*
 * Carries one ad's ids, title and optional price and image URL between Android components as a
 * Parcelable. The parcel constructor reads the five strings in the same order that writeToParcel
 * writes them.
 */
package com.app.user_ratings.models

import android.os.Parcel
import android.os.Parcelable

data class AdInfo(
    val adId: String,
    val sellerId: String,
    val title: String,
    val price: String?,
    val imageUrl: String?
) : Parcelable {
    /**
     * The first three reads are forced non-null, so a parcel holding null for adId, sellerId or
     * title throws here.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(adId)
        parcel.writeString(sellerId)
        parcel.writeString(title)
        parcel.writeString(price)
        parcel.writeString(imageUrl)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AdInfo> {
            override fun createFromParcel(parcel: Parcel): AdInfo = AdInfo(parcel)
            override fun newArray(size: Int): Array<AdInfo?> = arrayOfNulls(size)
        }
    }
}
