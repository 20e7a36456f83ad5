/*
 * Holds one checkout order line and copies it across Android parcels by hand. writeToParcel writes
 * the fields in constructor order, and the nested Creator reads them back in that same order to
 * rebuild the item. The static CREATOR field is how the platform finds that Creator.
 */
package com.ebay.app.syi.checkout.viewmodel

import android.os.Parcel
import android.os.Parcelable
import com.ebay.app.syi.checkout.viewmodel.CheckoutModel.ItemType
import formatting.formatPrice

data class OrderItem(
    val title: String,
    val subTitle: String?,
    val price: Double,
    val duration: Int,
    val durationUnit: String,
    val displayOption: String,
    val includedAddOns: List<String> = listOf(),
    val itemType: ItemType
) : Parcelable {
    fun getFormattedPrice(): String {
        return price.formatPrice()
    }

    /**
     * Any change to this write order must be mirrored in createFromParcel, or values would be read
     * into the wrong fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(subTitle)
        dest.writeDouble(price)
        dest.writeInt(duration)
        dest.writeString(durationUnit)
        dest.writeString(displayOption)
        dest.writeStringList(includedAddOns)
        dest.writeValue(itemType)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<OrderItem> {
        override fun createFromParcel(parcel: Parcel): OrderItem {
            // The title, durationUnit, displayOption and add-on list are asserted non-null because
            // the constructor types require them.
            return OrderItem(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readDouble(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.createStringArrayList()!!,
                parcel.readValue(OrderItem::class.java.classLoader) as ItemType
            )
        }

        override fun newArray(size: Int): Array<OrderItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = Creator()
    }
}
