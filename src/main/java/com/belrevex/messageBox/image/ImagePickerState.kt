/*
 * Keeps the camera photo file that is waiting for a result, so it can be written into a Parcel and
 * restored after the activity is recreated; null means no photo is pending.
 */
package com.belrevex.messageBox.image

import android.os.Parcel
import android.os.Parcelable
import java.io.File

data class ImagePickerState(
        var currentPhoto: File? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(currentPhoto)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Reads the single Serializable field back in the same order writeToParcel wrote it.
     */
    companion object CREATOR : Parcelable.Creator<ImagePickerState> {
        override fun createFromParcel(parcel: Parcel) =
                ImagePickerState(
                        currentPhoto = parcel.readSerializable() as File?
                )

        override fun newArray(size: Int) = arrayOfNulls<ImagePickerState>(size)
    }
}
