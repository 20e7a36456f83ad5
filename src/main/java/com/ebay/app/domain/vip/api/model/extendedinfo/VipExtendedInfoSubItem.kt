/*
 * Holds a label and a value as two plain strings, and lets Android pass them between components as
 * a Parcelable.
 */
package com.ebay.app.domain.vip.api.model.extendedinfo

import android.os.Parcel
import android.os.Parcelable

data class VipExtendedInfoSubItem(
        val name: String,
        val extendValue: String
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The write order, name and then extendValue, must match the read order in
        // createFromParcel, because a Parcel stores no field names.
        dest.writeString(name)
        dest.writeString(extendValue)
    }

    class ParcelCreator : Parcelable.Creator<VipExtendedInfoSubItem> {
        override fun createFromParcel(parcel: Parcel): VipExtendedInfoSubItem {
            return VipExtendedInfoSubItem(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<VipExtendedInfoSubItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VipExtendedInfoSubItem> = VipExtendedInfoSubItem.ParcelCreator()
    }
}
