/*
 * Holds one checkout line item (title, price, duration, add-ons and status) as a Parcelable.
 * writeToParcel writes the fields in a fixed order, and ParcelCreator reads them back in that same
 * order, so adding or reordering a field means changing both together.
 */
package com.ebay.app.syi.checkout.models

import android.os.Parcel
import android.os.Parcelable
import app.checkout.CheckoutStatus
import app.syi.ui.formatCurrency

data class OrderItem(
    val title: String,
    val subTitle: String? = null,
    val price: Double,
    val duration: Int = 0,
    val durationUnit: String = "",
    val displayOption: String = "",
    val includedAddOns: List<String> = emptyList(),
    val status: CheckoutStatus,
    val isIncludedInBundle: Boolean = false,
) : Parcelable {
    /**
     * Computed from price on every read and never written to the parcel.
     */
    val formattedPrice: String
        get() = price.formatCurrency()

    companion object {
        // @JvmField exposes CREATOR as a static field, which Android looks up by reflection to
        // rebuild parcelled objects.
        @JvmField
        @Suppress("unused")
        val CREATOR: Parcelable.Creator<OrderItem> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<OrderItem> {
        override fun createFromParcel(parcel: Parcel) = OrderItem(
            title = parcel.readString()!!,
            subTitle = parcel.readString(),
            price = parcel.readDouble(),
            duration = parcel.readInt(),
            durationUnit = parcel.readString()!!,
            displayOption = parcel.readString()!!,
            includedAddOns = parcel.createStringArrayList()!!,
            status = parcel.readValue(OrderItem::class.java.classLoader) as CheckoutStatus,
            isIncludedInBundle = parcel.readInt() != 0
        )

        override fun newArray(size: Int) = arrayOfNulls<OrderItem>(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(title)
        writeString(subTitle)
        writeDouble(price)
        writeInt(duration)
        writeString(durationUnit)
        writeString(displayOption)
        writeStringList(includedAddOns)
        writeValue(status)
        // Stored as 1 or 0; the reader treats any non-zero value as true.
        writeInt(if (isIncludedInBundle) 1 else 0)
    }
}
