/*
 * Moves an ad picture's optional link list and local path through a Parcel. AdPicture writes the
 * fields and AdPictureCreator reads them back in the same order, so both sides must change
 * together.
 */
package com.velderex.ads

import android.os.Parcel
import android.os.Parcelable

data class AdPicture(
    val links: List<AdLink>? = null,
    val localPath: String? = null
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A leading 0 or 1 flag keeps a null list apart from an empty one. An empty list writes 1
        // and then a size of 0.
        if (links == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(links.size)
            for (value in links) {
                value.writeToParcel(dest, flags)
            }
        }
        dest.writeString(localPath)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AdPicture> = AdPictureCreator()
    }

}

class AdPictureCreator : Parcelable.Creator<AdPicture> {
    override fun createFromParcel(parcel: Parcel): AdPicture {
        val links: ArrayList<AdLink>? = if (parcel.readInt() == 0) {
            null
        } else {
            // The size is read before the items, matching the write order. Each link is then
            // rebuilt by AdLink.CREATOR from the bytes its own writeToParcel wrote.
            val listSize = parcel.readInt()
            ArrayList<AdLink>(listSize).apply {
                repeat(listSize) {
                    add(AdLink.CREATOR.createFromParcel(parcel))
                }
            }
        }
        return AdPicture(links, parcel.readString())
    }

    override fun newArray(size: Int): Array<AdPicture?> {
        return arrayOfNulls(size)
    }
}
