/*
 * Carries a category id and name through Android Parcels. writeToParcel writes the id and then the
 * name, and ParcelCreator reads them back in that same order, so the two must stay in step.
 */
package com.ebay.app.syi.pre.ui

import android.os.Parcel
import android.os.Parcelable

class CategoryInfo(val categoryId: String, val categoryName: String) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CategoryInfo> = ParcelCreator() // needed for Parcelable
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(categoryId)
        dest.writeString(categoryName)
    }

    class ParcelCreator : Parcelable.Creator<CategoryInfo> {
        /**
         * Both reads are non-null asserted, so a parcel lacking either string throws instead of
         * yielding a CategoryInfo.
         */
        override fun createFromParcel(parcel: Parcel): CategoryInfo {
            return CategoryInfo(
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<CategoryInfo?> {
            return arrayOfNulls<CategoryInfo>(size)
        }
    }

}
