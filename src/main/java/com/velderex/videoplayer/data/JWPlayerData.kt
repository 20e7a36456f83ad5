/*
 * Carries a video URL, a thumbnail URL and an AdDetails through an Intent by packing them into a
 * Parcel. writeToParcel and CREATOR must keep the same field order, or the two strings and the ad
 * details would be read into the wrong fields.
 */
package com.velderex.videoplayer.data

import android.os.Parcel
import android.os.Parcelable
import com.velderex.ads.AdDetails

/**
 * Data class for passing JWPlayer initialization data to the activity.
 */
data class JWPlayerData(
    val videoUrl: String,
    val thumbnailUrl: String,
    val adDetails: AdDetails
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(videoUrl)
        dest.writeString(thumbnailUrl)
        dest.writeParcelable(adDetails, flags)
    }

    companion object CREATOR : Parcelable.Creator<JWPlayerData> {
        override fun createFromParcel(parcel: Parcel): JWPlayerData {
            // Each read uses !!, so a parcel holding null in any slot throws a
            // NullPointerException here instead of building a partial object.
            return JWPlayerData(
                videoUrl = parcel.readString()!!,
                thumbnailUrl = parcel.readString()!!,
                adDetails = parcel.readParcelable(JWPlayerData::class.java.classLoader)!!
            )
        }

        override fun newArray(size: Int): Array<JWPlayerData?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0
}
