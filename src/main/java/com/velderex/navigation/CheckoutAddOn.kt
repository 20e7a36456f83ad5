/*
 * Passes one checkout add-on between Android components: writeToParcel flattens the eight fields
 * in declaration order, and CREATOR rebuilds an equal instance by reading them back in that order.
 */
package com.velderex.navigation

import android.os.Parcel
import android.os.Parcelable

data class CheckoutAddOn(
    val addOnType: String,
    val label: String,
    val description: String,
    val price: Double,
    val formattedPrice: String,
    val durationDays: Int,
    val displayOption: String,
    val featureType: String
) : Parcelable {

    /**
     * Parcels carry no field names, so this order must match createFromParcel exactly or values
     * land in the wrong fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(addOnType)
        dest.writeString(label)
        dest.writeString(description)
        dest.writeDouble(price)
        dest.writeString(formattedPrice)
        dest.writeInt(durationDays)
        dest.writeString(displayOption)
        dest.writeString(featureType)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<CheckoutAddOn> {
        /**
         * A null string slot makes the !! throw rather than build a partial object.
         */
        override fun createFromParcel(parcel: Parcel): CheckoutAddOn = CheckoutAddOn(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readDouble(),
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!
        )

        /**
         * Array slots start null.
         */
        override fun newArray(size: Int): Array<CheckoutAddOn?> = arrayOfNulls(size)
    }
}
