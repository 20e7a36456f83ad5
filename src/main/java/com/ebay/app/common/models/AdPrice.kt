/*
 * Immutable ad price that callers assemble through the nested Builder, which turns null strings
 * into empty ones, and that Android passes between components as a Parcelable. The parcel
 * constructor must read fields in exactly the order writeToParcel writes them: price, symbol, side
 * flag as one byte, frequency name, then price type. equals and hashCode both cover all five
 * properties.
 */
package com.ebay.app.common.models

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField

data class AdPrice (
        val priceValue: String,
        val currencySymbol: String,
        val isCurrencySymbolOnLeft: Boolean,
        val frequency: PriceFrequency,
        val priceType: String
) : Parcelable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdPrice) return false

        if (priceValue != other.priceValue) return false
        if (currencySymbol != other.currencySymbol) return false
        if (isCurrencySymbolOnLeft != other.isCurrencySymbolOnLeft) return false
        if (frequency != other.frequency) return false
        if (priceType != other.priceType) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds the same five fields that equals compares with the usual 31 multiplier, so equal
        // prices always hash alike.
        var result = priceValue.hashCode()
        result = 31 * result + currencySymbol.hashCode()
        result = 31 * result + isCurrencySymbolOnLeft.hashCode()
        result = 31 * result + frequency.hashCode()
        result = 31 * result + priceType.hashCode()
        return result
    }

    override fun toString(): String {
        return "AdPrice{" +
                "mPriceString='" + priceValue + '\'' +
                ", mCurrencySymbol='" + currencySymbol + '\'' +
                ", mCurrencySymbolOnLeft=" + isCurrencySymbolOnLeft +
                ", frequency=" + frequency +
                ", priceType=" + priceType +
                '\''.toString() +
                '}'.toString()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Null strings from the parcel become empty, and the frequency is rebuilt from its written
     * name, so an unknown name comes back as NONE.
     */
    private constructor(parcel: Parcel) : this(
            priceValue = parcel.readString().orEmpty(),
            currencySymbol = parcel.readString().orEmpty(),
            isCurrencySymbolOnLeft = parcel.readByte() != 0.toByte(),
            frequency = PriceFrequency.parse(parcel.readString().orEmpty()),
            priceType = parcel.readString().orEmpty()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(priceValue)
        dest.writeString(currencySymbol)
        dest.writeByte((if (isCurrencySymbolOnLeft) 1 else 0).toByte())
        // An enum's toString gives its constant name, for example WEEKLY, which
        // PriceFrequency.parse maps back on read.
        dest.writeString(frequency.toString())
        dest.writeString(priceType)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<AdPrice> = object : Parcelable.Creator<AdPrice> {
            override fun createFromParcel(source: Parcel): AdPrice {
                return AdPrice(source)
            }

            override fun newArray(size: Int): Array<AdPrice?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Defaults are empty strings, false and NONE, so build() succeeds even when no setter was
     * called.
     */
    class Builder {

        private var builderPriceValue = ""
        private var builderCurrencySymbolValue = ""
        private var builderCurrencySymbolOnLeft = false
        private var builderPriceFrequency = PriceFrequency.NONE
        private var builderPriceType = ""

        fun price(priceParam: String?) = apply {
            builderPriceValue = priceParam ?: ""
        }

        fun currencySymbol(currencySymbolParam: String?) = apply {
            builderCurrencySymbolValue = currencySymbolParam ?: ""
        }

        fun symbolOnLeft(symbolOnLeftParam: Boolean) = apply {
            builderCurrencySymbolOnLeft = symbolOnLeftParam
        }

        fun priceFrequency(priceFrequencyParam: PriceFrequency) = apply {
            builderPriceFrequency = priceFrequencyParam
        }

        /**
         * The string is matched exactly, so input such as "weekly" or "" falls back to NONE.
         */
        fun priceFrequency(priceFrequencyStringParam: String) = apply {
            builderPriceFrequency = PriceFrequency.parse(priceFrequencyStringParam)
        }

        fun priceType(priceTypeStringParam: String?) = apply {
            builderPriceType = priceTypeStringParam ?: ""
        }

        fun build() = AdPrice(builderPriceValue, builderCurrencySymbolValue,
                builderCurrencySymbolOnLeft, builderPriceFrequency, builderPriceType)
    }
}
