/*
 * Holds a purchasable feature as immutable properties and makes it Parcelable. Because it is a
 * plain class, equals, hashCode and toString are written by hand over the same 16 properties.
 * writeToParcel and the creator must use the same field order and types. OrderInfo writes each
 * feature by calling writeToParcel directly and reads it back through CREATOR, so any change here
 * also changes OrderInfo's parcel layout.
 */
package com.ebay.app.syi.feature.common.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A feature that can be purchased in SYI.
 */
class PurchasableFeatureSyi(
    val id: String?,
    val name: String,
    val localisedLabel: String,
    val longDescriptionList: List<String>,
    val description: String,
    val amount: Double,
    val isBundle: Boolean,
    val duration: Int = 0,
    val durationUnit: String = "",
    val displayOption: String = "",
    val featureGroup: String = "",
    val needsPurchaseOrder: Boolean = true,
    val isAvailable: Boolean,
    val isFee: Boolean = false,
    val includedAddOns: List<String> = emptyList(),
    val color: Int = 0,
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Value equality over all 16 properties.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The class is final, so this type check is enough, and it also makes null return false.
        if (other !is PurchasableFeatureSyi) return false

        // amount uses Double.compareTo, so NaN equals NaN while 0.0 and -0.0 differ. This matches
        // the amount.hashCode used below, so equal objects always hash alike.
        return id == other.id &&
            name == other.name &&
            localisedLabel == other.localisedLabel &&
            longDescriptionList == other.longDescriptionList &&
            description == other.description &&
            amount.compareTo(other.amount) == 0 &&
            isBundle == other.isBundle &&
            duration == other.duration &&
            durationUnit == other.durationUnit &&
            displayOption == other.displayOption &&
            featureGroup == other.featureGroup &&
            needsPurchaseOrder == other.needsPurchaseOrder &&
            isAvailable == other.isAvailable &&
            isFee == other.isFee &&
            includedAddOns == other.includedAddOns &&
            color == other.color
    }

    /**
     * Folds the same properties in the same order with a factor of 31. Int overflow simply wraps
     * around.
     */
    override fun hashCode(): Int {
        // A null id contributes 0, so the fold starts from 0.
        var result = id?.hashCode() ?: 0
        result = 31 * result + name.hashCode()
        result = 31 * result + localisedLabel.hashCode()
        result = 31 * result + longDescriptionList.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + amount.hashCode()
        // Booleans hash to 1231 for true and 1237 for false, so flipping isBundle alone changes
        // the result.
        result = 31 * result + isBundle.hashCode()
        result = 31 * result + duration.hashCode()
        result = 31 * result + durationUnit.hashCode()
        result = 31 * result + displayOption.hashCode()
        result = 31 * result + featureGroup.hashCode()
        result = 31 * result + needsPurchaseOrder.hashCode()
        result = 31 * result + isAvailable.hashCode()
        result = 31 * result + isFee.hashCode()
        result = 31 * result + includedAddOns.hashCode()
        result = 31 * result + color.hashCode()
        return result
    }

    /**
     * Prints every property, with the list properties in their own toString form and a null id as
     * "null".
     */
    override fun toString(): String {
        return "PurchasableFeatureSyi(id=$id, name=$name, localisedLabel=$localisedLabel, " +
            "longDescriptionList=$longDescriptionList, description=$description, amount=$amount, " +
            "isBundle=$isBundle, duration=$duration, durationUnit=$durationUnit, " +
            "displayOption=$displayOption, featureGroup=$featureGroup, " +
            "needsPurchaseOrder=$needsPurchaseOrder, isAvailable=$isAvailable, isFee=$isFee, includedAddOns=$includedAddOns, color=$color)"
    }


    /**
     * Writes in the exact order that createFromParcel reads. Reordering or adding a field on one
     * side only misaligns every later read, including the features that follow inside an OrderInfo
     * parcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // id is the only string that may be null, and writeString accepts null.
        dest.writeString(id)
        dest.writeString(name)
        dest.writeString(localisedLabel)
        dest.writeStringList(longDescriptionList)
        dest.writeString(description)
        dest.writeDouble(amount)
        // Booleans are written as 1 or 0, and the reader treats any nonzero int as true.
        dest.writeInt(if (isBundle) 1 else 0)
        dest.writeInt(duration)
        dest.writeString(durationUnit)
        dest.writeString(displayOption)
        dest.writeString(featureGroup)
        dest.writeInt(if (needsPurchaseOrder) 1 else 0)
        dest.writeInt(if (isAvailable) 1 else 0)
        dest.writeInt(if (isFee) 1 else 0)
        dest.writeStringList(includedAddOns)
        dest.writeInt(color)
    }

    class PurchasableFeatureSyiCreator : Parcelable.Creator<PurchasableFeatureSyi> {
        /**
         * Reads back in write order. The !! on the non-null strings and lists throws if a null
         * comes back, while id is read as nullable.
         */
        override fun createFromParcel(parcel: Parcel): PurchasableFeatureSyi = PurchasableFeatureSyi(
            id = parcel.readString(),
            name = parcel.readString()!!,
            localisedLabel = parcel.readString()!!,
            longDescriptionList = parcel.createStringArrayList()!!,
            description = parcel.readString()!!,
            amount = parcel.readDouble(),
            isBundle = parcel.readInt() != 0,
            duration = parcel.readInt(),
            durationUnit = parcel.readString()!!,
            displayOption = parcel.readString()!!,
            featureGroup = parcel.readString()!!,
            needsPurchaseOrder = parcel.readInt() != 0,
            isAvailable = parcel.readInt() != 0,
            isFee = parcel.readInt() != 0,
            includedAddOns = parcel.createStringArrayList()!!,
            color = parcel.readInt(),
        )

        /**
         * Returns an array of the requested size filled with nulls.
         */
        override fun newArray(i: Int): Array<PurchasableFeatureSyi?> = arrayOfNulls(i)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PurchasableFeatureSyi> = PurchasableFeatureSyiCreator()
    }
}
