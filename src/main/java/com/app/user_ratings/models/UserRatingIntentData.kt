/*
 * Bundles the user, receiver, conversation and ad details a rating flow needs, along with the
 * RatingSource that started it, as a Parcelable. All nine values are written as strings in
 * declaration order and read back in that same order.
 */
package com.app.user_ratings.models

import android.os.Parcel
import android.os.Parcelable

data class UserRatingIntentData(
    val randomUserId: String,
    val userName: String,
    val userPhotoUrl: String,
    val receivingUserRandomId: String,
    val conversationId: String,
    val adId: String,
    val adTitle: String,
    val adOwnerUserId: String,
    val ratingSource: RatingSource
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        RatingSource.valueOf(parcel.readString()!!)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(randomUserId)
        parcel.writeString(userName)
        parcel.writeString(userPhotoUrl)
        parcel.writeString(receivingUserRandomId)
        parcel.writeString(conversationId)
        parcel.writeString(adId)
        parcel.writeString(adTitle)
        parcel.writeString(adOwnerUserId)
        parcel.writeString(ratingSource.name)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<UserRatingIntentData> {
        override fun createFromParcel(parcel: Parcel): UserRatingIntentData {
            return UserRatingIntentData(parcel)
        }

        override fun newArray(size: Int): Array<UserRatingIntentData?> {
            return arrayOfNulls(size)
        }
    }
}
