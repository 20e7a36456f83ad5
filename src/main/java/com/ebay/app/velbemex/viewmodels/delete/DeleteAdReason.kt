/*
 * Pairs a delete reason's id with its display text and makes it Parcelable. writeToParcel and the
 * Parcel constructor handle both strings in the same order, id then content.
 */
package com.ebay.app.velbemex.viewmodels.delete

import android.os.Parcel
import android.os.Parcelable

data class DeleteAdReason(val id: String, val content: String) : Parcelable {

    /**
     * Reads id then content to match writeToParcel; a null string in the parcel throws.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(content)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DeleteAdReason> {
        override fun createFromParcel(parcel: Parcel): DeleteAdReason {
            return DeleteAdReason(parcel)
        }

        override fun newArray(size: Int): Array<DeleteAdReason?> {
            return arrayOfNulls(size)
        }
    }
}
