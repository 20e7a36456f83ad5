/*
 * Parcelable named, labelled attribute of an ad holding an optional list of AdValueElement values.
 * The strings go first, then a presence flag, then the list, and createFromParcel reads them in
 * exactly that sequence.
 */
package com.velderex.ads

import android.os.Parcel
import android.os.Parcelable

data class AdAttribute(
    val name: String? = null,
    val localizedLabel: String? = null,
    val valueElements: MutableList<AdValueElement>? = null
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(localizedLabel)
        // Presence flag, then the size and each element
        val elements = valueElements
        // A null list writes only the flag 0, so it reads back as null, while an empty list writes
        // 1 then size 0 and reads back empty.
        if (elements == null) {
            dest.writeInt(0)
            return
        }
        dest.writeInt(1)
        dest.writeInt(elements.size)
        for (element in elements) {
            // Elements are written inline one after another with no per-element marker, which is
            // why the reader just calls the element creator size times.
            element.writeToParcel(dest, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AdAttribute> {
            override fun createFromParcel(parcel: Parcel): AdAttribute {
                val name = parcel.readString()
                val localizedLabel = parcel.readString()
                val valueElements: MutableList<AdValueElement>? = if (parcel.readInt() == 0) {
                    null
                } else {
                    val size = parcel.readInt()
                    // Capacity is set from the parcelled count, so no resizing is needed during
                    // the reads.
                    val list = ArrayList<AdValueElement>(size)
                    repeat(size) {
                        list.add(AdValueElement.CREATOR.createFromParcel(parcel))
                    }
                    list
                }
                return AdAttribute(name, localizedLabel, valueElements)
            }

            override fun newArray(size: Int): Array<AdAttribute?> {
                return arrayOfNulls(size)
            }
        }
    }
}
