/*
 * Carries a report reason's id and display text across Android Parcels, writing and reading the
 * two strings in the same order.
 */
package com.velderex.profile.ui.reviews

import android.os.Parcel
import android.os.Parcelable

data class ReportReviewReason constructor(val id: String, val content: String) : Parcelable {

    /**
     * Reads the fields in the order writeToParcel writes them; the non-null assertions throw if
     * either string comes back null.
     */
    constructor(parcel: Parcel) : this(
        id = parcel.readString()!!,
        content = parcel.readString()!!,
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(content)
    }

    override fun describeContents(): Int {
        return 0
    }

    class ReportReviewReasonCreator : Parcelable.Creator<ReportReviewReason> {
        override fun createFromParcel(parcel: Parcel): ReportReviewReason {
            return ReportReviewReason(parcel)
        }

        override fun newArray(size: Int): Array<ReportReviewReason?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where Parcel looks for it when
         * rebuilding instances.
         */
        @JvmField
        val CREATOR = ReportReviewReasonCreator()
    }
}
