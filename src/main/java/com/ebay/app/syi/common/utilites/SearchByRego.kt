/*
 * Carries a state and rego pair through Android parcels, writing and reading the two strings in
 * the same order so a parcel round trip rebuilds an equal value.
 */
package com.ebay.app.syi.common.utilites

import android.os.Parcel
import android.os.Parcelable

data class SearchByRego(val state: String, val rego: String) : Parcelable {
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<SearchByRego> = SearchByRegoCreator()
    }

    class SearchByRegoCreator : Parcelable.Creator<SearchByRego> {
        /**
         * Reads state and then rego, matching the order in writeToParcel; a null string in the
         * parcel throws through the non-null assertion.
         */
        override fun createFromParcel(source: Parcel): SearchByRego {
            return SearchByRego(
                source.readString()!!,
                source.readString()!!
            )
        }

        override fun newArray(size: Int): Array<SearchByRego?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(state)
        dest.writeString(rego)
    }
}
