/*
 * Holds a review's report status and its display texts, and implements Parcelable by hand so it
 * can be written to a Parcel and rebuilt from one.
 */
package com.velderex.profile.ui.reviews.viewmodel

import android.os.Parcel
import android.os.Parcelable

data class ReportedInfo(
    val creationDate: String,
    val flagPresent: Boolean,
    val flagReason: String,
    val flagMessage: String,
    val closedDate: String,
    val closedReason: String,
    val title: String,
    val subTitle: String,
    val helpText: String
) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(creationDate)
        // The Boolean is stored as an Int, 1 for true and 0 for false, and read back as true for
        // any nonzero value.
        dest.writeInt(if (flagPresent) 1 else 0)
        dest.writeString(flagReason)
        dest.writeString(flagMessage)
        dest.writeString(closedDate)
        dest.writeString(closedReason)
        dest.writeString(title)
        dest.writeString(subTitle)
        dest.writeString(helpText)
    }

    companion object CREATOR : Parcelable.Creator<ReportedInfo> {
        /**
         * Reads must follow exactly the order that writeToParcel writes; a swap would shift every
         * later value into the wrong field, and each !! throws if a null string comes back.
         */
        override fun createFromParcel(parcel: Parcel): ReportedInfo {
            return ReportedInfo(
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<ReportedInfo?> = arrayOfNulls(size)
    }
}
