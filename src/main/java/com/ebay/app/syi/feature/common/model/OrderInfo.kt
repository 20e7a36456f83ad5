package com.ebay.app.syi.feature.common.model

import android.os.Parcel
import android.os.Parcelable
import com.velderex.ads.AdDetails

/**
 * Data class for storing the ad, its edit state, the features to purchase
 * and the operation to perform for the order.
 *
 * When no operation is given, it is Review if the features cost anything, else Skip.
 */
data class OrderInfo(
    val ad: AdDetails,
    val isEdit: Boolean = false,
    val purchasableFeatures: List<PurchasableFeatureSyi> = emptyList(),
    val operation: OrderOperation =
        if (purchasableFeatures.sumOf { it.amount } != 0.0) OrderOperation.Review else OrderOperation.Skip
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The write order must match the read order in createFromParcel field for field. Adding a
        // field means changing both in the same position.
        dest.writeParcelable(ad, flags)
        dest.writeInt(if (isEdit) 1 else 0)
        // The count is written before the features so that the reader knows how many items to
        // take. Features are written inline, without a per-item class name.
        dest.writeInt(purchasableFeatures.size)
        purchasableFeatures.forEach { it.writeToParcel(dest, flags) }
        // Stored by enum name, which OrderOperation.valueOf reads back. Renaming a constant makes
        // reading an older parcel throw. Because the read passes operation explicitly, the
        // Review/Skip default is not recomputed on read.
        dest.writeString(operation.name)
    }

    class OrderInfoCreator : Parcelable.Creator<OrderInfo> {
        override fun createFromParcel(parcel: Parcel): OrderInfo = OrderInfo(
            ad = parcel.readParcelable(OrderInfo::class.java.classLoader)!!,
            isEdit = parcel.readInt() != 0,
            purchasableFeatures = List(parcel.readInt()) { PurchasableFeatureSyi.CREATOR.createFromParcel(parcel) },
            operation = OrderOperation.valueOf(parcel.readString()!!)
        )

        override fun newArray(i: Int): Array<OrderInfo?> = arrayOfNulls(i)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OrderInfo> = OrderInfoCreator()
    }
}
