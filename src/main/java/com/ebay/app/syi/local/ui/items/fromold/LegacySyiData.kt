/*
 * Holds listing fields and moves them across a Parcel by hand. writeToParcel and createFromParcel
 * must use the same field order: strings, photo list, serialized price pair, phone number, then
 * isUsed as an int.
 */
package com.ebay.app.syi.local.ui.items.fromold

import android.os.Parcel
import android.os.Parcelable

data class LegacySyiData (
    val title: String = "",
    val description: String = "",
    val photos: List<String> = emptyList(),
    val categoryId: String = "",
    val name: String = "",
    val price: Pair<String, Float> = Pair("", 0f),
    val phoneNumber: String,
    var isUsed: Boolean = false

) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeStringList(photos)
        parcel.writeString(categoryId)
        parcel.writeString(name)
        // Pair is Serializable, so the price goes in as one serialized object and is cast back to
        // Pair<String, Float> on read.
        parcel.writeSerializable(price)
        parcel.writeString(phoneNumber)
        // Stored as 1 or 0; on read, any non-zero int becomes true.
        parcel.writeInt(if (isUsed) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LegacySyiData> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): LegacySyiData {
            return LegacySyiData(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.createStringArrayList()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readSerializable() as Pair<String, Float>,
                parcel.readString()!!,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<LegacySyiData?> {
            // Every slot starts as null until the caller fills it.
            return arrayOfNulls(size)
        }
    }
}
