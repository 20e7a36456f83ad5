/*
 * Holds the price ranges and car details of a valuation and makes them Parcelable by hand, so they
 * can travel in Android bundles and intents. writeToParcel and CREATOR.createFromParcel must
 * handle the fields in exactly the same order and with the same types, or every later value shifts
 * into the wrong field.
 */
package com.ebay.app.car.valuation.input.viewmodel

import android.os.Parcel
import android.os.Parcelable

data class CarValuationInfo constructor(
    val minPrice: Int,
    val maxPrice: Int,
    val dealerMinPrice: Int,
    val dealerMaxPrice: Int,
    val description: String,
    val carBodyType: String,
    val carMaker: String?,
    val carModel: String?,
    val carMakerLocalValue: String?,
    val carModelLocalValue: String?,
    val carYear: String?,
    val state: String?,
    val rego: String?,
    val attributesList: List<String>,
    val searchType: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The four Ints go in as min, max, dealer min and dealer max, and are read back in that
        // order.
        parcel.writeInt(minPrice)
        parcel.writeInt(maxPrice)
        parcel.writeInt(dealerMinPrice)
        parcel.writeInt(dealerMaxPrice)
        parcel.writeString(description)
        parcel.writeString(carBodyType)
        // Nullable strings are written as they are; Parcel records a null, and readString returns
        // it.
        parcel.writeString(carMaker)
        parcel.writeString(carModel)
        parcel.writeString(carMakerLocalValue)
        parcel.writeString(carModelLocalValue)
        parcel.writeString(carYear)
        parcel.writeString(state)
        parcel.writeString(rego)
        // Read back with createStringArrayList; its !! holds because a non-null list is always
        // written here.
        parcel.writeStringList(attributesList)
        parcel.writeString(searchType)
    }

    /**
     * 0 means no contained value is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CarValuationInfo> {
        override fun createFromParcel(parcel: Parcel): CarValuationInfo {
            // The !! on description, carBodyType and searchType throws if the parcel held null in
            // those slots.
            return CarValuationInfo(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(), parcel.createStringArrayList()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<CarValuationInfo?> {
            return arrayOfNulls(size)
        }
    }
}
