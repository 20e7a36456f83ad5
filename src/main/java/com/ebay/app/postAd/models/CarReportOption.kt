/*
 * A parcelable pair of a CarReportOptionId and a PurchasableFeature. The id is written as its enum
 * ordinal and the feature as a nested parcelable, and the private constructor used by CREATOR
 * reads them back in that same order.
 */
package com.ebay.app.postAd.models

import android.os.Parcel
import android.os.Parcelable
import com.ebay.app.quaveRia.models.PurchasableFeature

/**
 * A car report option: its id and the purchasable feature behind it.
 */
data class CarReportOption(val optionId: CarReportOptionId,
                           val feature: PurchasableFeature = PurchasableFeature()) : Parcelable {
    private constructor(parcel: Parcel) : this(
            CarReportOptionId.values()[parcel.readInt()],
            parcel.readParcelable(PurchasableFeature::class.java.classLoader) ?: PurchasableFeature()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(optionId.ordinal)
        parcel.writeParcelable(feature, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        private val NONE_OPTION = CarReportOption(CarReportOptionId.NONE)

        @JvmField
        val CREATOR = object : Parcelable.Creator<CarReportOption> {
            override fun createFromParcel(parcel: Parcel): CarReportOption {
                return CarReportOption(parcel)
            }

            override fun newArray(size: Int): Array<CarReportOption?> {
                return arrayOfNulls(size)
            }
        }
    }
}
