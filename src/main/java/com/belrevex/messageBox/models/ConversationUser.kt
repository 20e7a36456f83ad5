/*
 * User identity for a conversation (identifier, name, image URL), parcelable so it can pass
 * between Android components. The companion is the creator and holds three shared users made once:
 * one with every field empty and two from UserBuilder.
 */
package com.belrevex.messageBox.models

import android.os.Parcel
import android.os.Parcelable

data class ConversationUser(
        val identifier: String,
        val name: String,
        val imageUrl: String
) : Parcelable {

    /**
     * Field order here must match writeToParcel; any null string read becomes empty.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(identifier)
        parcel.writeString(name)
        parcel.writeString(imageUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ConversationUser> {
        override fun createFromParcel(parcel: Parcel): ConversationUser {
            return ConversationUser(parcel)
        }

        override fun newArray(size: Int): Array<ConversationUser?> {
            return arrayOfNulls(size)
        }

        /**
         * Each of these accessors returns its single shared instance, never a new one.
         */
        fun emptyUser(): ConversationUser {
            return emptyUser
        }

        fun defaultUser(): ConversationUser {
            return defaultUser
        }

        fun guestUser(): ConversationUser {
            return guestUser
        }

        private val defaultUser = UserBuilder().build()

        private val guestUser = UserBuilder().build()

        private val emptyUser = ConversationUser(
                "",
                "",
                ""
        )

    }
}
