/*
 * Keeps the list of picked image URIs so it survives fragment recreation. It writes the list to a
 * Parcel as a count followed by each URI.
 */
package com.belrevex.messageBox.fragments.conversation

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList

data class ConversationFragmentState @JvmOverloads constructor(
        val pickedImages: List<Uri> = ArrayList()
) : Parcelable {
    override fun describeContents(): Int = 0

    class StateCreator : Parcelable.Creator<ConversationFragmentState> {
        override fun createFromParcel(parcel: Parcel): ConversationFragmentState {
            // The count is read first, then exactly that many Uris in write order. For example,
            // two images come back as the int 2 and then two parcelables.
            val size = parcel.readInt()
            return ConversationFragmentState(
                    (0 until size).map {
                        parcel.readParcelable<Uri>(ConversationFragmentState::class.java.classLoader)
                    }
            )
        }

        override fun newArray(size: Int): Array<ConversationFragmentState?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR = StateCreator()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeInt(pickedImages.count())
            pickedImages.forEach {
                parcel.writeParcelable(it, flags)
            }
        }
    }
}
