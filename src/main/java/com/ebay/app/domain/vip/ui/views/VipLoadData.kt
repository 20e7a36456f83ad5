/*
 * Carries the values needed to open an ad's VIP screen and lets Android pass them between
 * components by flattening them into a Parcel. writeToParcel writes the fields in a fixed order,
 * and Creator.createFromParcel reads them back in that same order, so the two methods must always
 * be changed together.
 */
package com.ebay.app.domain.vip.ui.views

import android.os.Parcel
import android.os.Parcelable

import com.velderex.ads.AdPrice

/**
 * Contains all required data to load a VIP
 */
data class VipLoadData(
    val adId: String = "",
    val userId: String? = null,
    val locationId: String? = null,
    val categoryId: String? = null,
    val keyword: String? = null,
    val correlationId: String? = null,
    val title: String? = null,
    val pictureUrl: String? = null,
    val price: AdPrice? = null,
    val isSellerAd: Boolean = false,
    val isFromMessage: Boolean = false
) : Parcelable {
    /**
     * Returning 0 says the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Strings go out in declaration order; writeString also records null, so the nullable fields
     * come back as null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(adId)
        dest.writeString(userId)
        dest.writeString(locationId)
        dest.writeString(categoryId)
        dest.writeString(keyword)
        dest.writeString(correlationId)
        dest.writeString(title)
        dest.writeString(pictureUrl)
        dest.writeParcelable(price, flags)
        // Booleans are stored as ints, 1 for true and 0 for false, and are read back as != 0.
        dest.writeInt(if (isSellerAd) 1 else 0)
        dest.writeInt(if (isFromMessage) 1 else 0)
    }

    class Creator : Parcelable.Creator<VipLoadData> {
        override fun createFromParcel(parcel: Parcel): VipLoadData {
            // Reads must match the write order exactly; adId uses !!, so a parcel holding null in
            // that slot throws instead of building the object.
            return VipLoadData(
                adId = parcel.readString()!!,
                userId = parcel.readString(),
                locationId = parcel.readString(),
                categoryId = parcel.readString(),
                keyword = parcel.readString(),
                correlationId = parcel.readString(),
                title = parcel.readString(),
                pictureUrl = parcel.readString(),
                price = parcel.readParcelable(VipLoadData::class.java.classLoader),
                isSellerAd = parcel.readInt() != 0,
                isFromMessage = parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<VipLoadData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = Creator()
    }
}
