/*
 * Holds four nullable strings and makes them Parcelable, so instances can be written to and
 * rebuilt from an Android Parcel.
 */
package com.ebay.app.common.models

import android.os.Parcel
import android.os.Parcelable

data class SearchOrchestrationAttributes(
    val adSource: String?,
    val id: String?,
    val locationName: String?,
    val url: String?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun describeContents(): Int = 0

    /**
     * Parcels are read by position, so each writeString here must stay in the same order as the
     * matching readString in the Parcel constructor, or fields come back swapped.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(adSource)
        writeString(id)
        writeString(locationName)
        writeString(url)
    }

    companion object CREATOR : Parcelable.Creator<SearchOrchestrationAttributes> {
        override fun createFromParcel(parcel: Parcel): SearchOrchestrationAttributes {
            return SearchOrchestrationAttributes(parcel)
        }

        override fun newArray(size: Int): Array<SearchOrchestrationAttributes?> {
            return arrayOfNulls(size)
        }
    }
}
