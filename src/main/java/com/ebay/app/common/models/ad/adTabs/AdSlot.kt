/*
 * Describes one ad slot by id, label icon and text, target URL and analytics label, and makes it
 * Parcelable so it can be passed through Android Parcels; writeToParcel and CREATOR must keep the
 * same field order.
 */
package com.ebay.app.common.models.ad.adTabs

import android.os.Parcel
import android.os.Parcelable

/**
 * JvmOverloads generates Java constructors for each run of trailing defaults, so Java callers can
 * omit them.
 */
data class AdSlot @JvmOverloads constructor(val id: String,
                  val labelIcon: String = "",
                  val labelText: String? = "",
                  val targetURL: String = "",
                  val analyticsLabel: String = "") : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * The write order is labelIcon, labelText, id, targetURL, analyticsLabel, not the constructor
     * order, and CREATOR reads with named arguments in this same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(labelIcon)
        writeString(labelText)
        writeString(id)
        writeString(targetURL)
        writeString(analyticsLabel)
    }

    companion object {
        /**
         * On reading, a null string becomes "", so a null labelText comes back as "".
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<AdSlot> {
            // Fields are read in the order writeToParcel wrote them
            override fun createFromParcel(source: Parcel) =
                AdSlot(labelIcon = source.readString() ?: "",
                        labelText = source.readString() ?: "",
                        id = source.readString() ?: "",
                        targetURL = source.readString() ?: "",
                        analyticsLabel = source.readString() ?: "",
                )

            override fun newArray(size: Int) = arrayOfNulls<AdSlot>(size)
        }
    }
}
