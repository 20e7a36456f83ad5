/*
 * Ad details carried with a conversation, passed between Android components as a Parcelable that
 * nests its poster's ConversationUser. The companion is the Parcelable creator and also hands out
 * one shared blank ad.
 */
package com.belrevex.messageBox.models

import android.os.Parcel
import android.os.Parcelable

data class ConversationAd(
    val identifier: String,
    val displayPrice: String,
    val displayTitle: String,
    val displayImageUrl: String,
    val poster: ConversationUser
) : Parcelable {

    /**
     * Reads fields in the same order writeToParcel writes them; a null string becomes empty, and a
     * missing poster falls back to a user built from a freshly obtained parcel.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readParcelable(ConversationUser::class.java.classLoader) ?: ConversationUser.createFromParcel(Parcel.obtain())
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(identifier)
        parcel.writeString(displayPrice)
        parcel.writeString(displayTitle)
        parcel.writeString(displayImageUrl)
        parcel.writeParcelable(poster, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ConversationAd> {

        override fun createFromParcel(parcel: Parcel): ConversationAd {
            return ConversationAd(parcel)
        }

        override fun newArray(size: Int): Array<ConversationAd?> {
            return arrayOfNulls(size)
        }

        /**
         * Returns the same instance on every call.
         */
        fun defaultAd(): ConversationAd {
            return emptyAd
        }

        private val emptyAd = AdBuilder().apply {
            identifier("")
            displayPrice("")
            displayTitle("")
            displayImageUrl("")
            poster(ConversationUser.emptyUser())
        }.build()

    }
}
