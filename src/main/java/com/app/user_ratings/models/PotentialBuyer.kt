/*
 * Describes one potential buyer, filled from JSON through Gson field names and passed as a
 * Parcelable. writeToParcel and the parcel constructor must agree field by field: six nullable
 * strings, then rating type, already-rated flag and selection flag. Nullable non-string values go
 * out as a presence int followed by the value, so a reader can tell null apart from a real value.
 */
package com.app.user_ratings.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PotentialBuyer(
    @field:SerializedName("buyerRandomUserId") val buyerRandomUserId: String?,
    @field:SerializedName("buyerName") val buyerName: String?,
    @field:SerializedName("buyerProfilePhotoUrl") val buyerProfilePhotoUrl: String?,
    @field:SerializedName("conversationId") val conversationId: String?,
    @field:SerializedName("lastMessage") val lastMessage: String?,
    @field:SerializedName("lastMessageReceivedDate") val lastMessageReceivedDate: String?,
    @field:SerializedName("ratingType") val ratingType: RatingType?,
    @field:SerializedName("sellerAlreadyRated") val sellerAlreadyRated: Boolean?,
    @field:SerializedName("userSelected") var userSelected: Boolean
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().takeIf { it != 0 }?.let { RatingType.valueOf(parcel.readString()!!) },
        // A presence flag precedes the nullable boolean value
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(buyerRandomUserId)
        parcel.writeString(buyerName)
        parcel.writeString(buyerProfilePhotoUrl)
        parcel.writeString(conversationId)
        parcel.writeString(lastMessage)
        parcel.writeString(lastMessageReceivedDate)
        // Copying the nullable property into a local lets the compiler smart-cast it after the
        // null check.
        val type = ratingType
        if (type == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(type.name)
        }
        val alreadyRated = sellerAlreadyRated
        if (alreadyRated == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // For true the stream holds 1, 1; for false it holds 1, 0; for null it holds a single
            // 0.
            parcel.writeInt(if (alreadyRated) 1 else 0)
        }
        // userSelected is non-null and mutable, so it is written as a plain 0 or 1 with no
        // presence flag, holding its value at write time.
        parcel.writeInt(if (userSelected) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PotentialBuyer> {
            override fun createFromParcel(parcel: Parcel): PotentialBuyer {
                return PotentialBuyer(parcel)
            }

            override fun newArray(size: Int): Array<PotentialBuyer?> {
                return arrayOfNulls(size)
            }
        }
    }
}
