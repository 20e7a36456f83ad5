/*
 * Holds one supported value as XML text content plus an optional localized-label attribute. It
 * moves across Android Parcels by writing the value and then the label, and CREATOR reads them
 * back in that same order. Equality and hashing use both fields, so equal text with different
 * labels gives unequal objects.
 */
package com.velderex.network.api.capi.model

import android.os.Parcel
import android.os.Parcelable
import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.TextContent
import com.tickaroo.tikxml.annotation.Xml

@Xml
class SupportedValue constructor (
	@param:TextContent
    val value: String? = null,
	@param:Attribute(name = "localized-label")
    val localizedLabel: String? = null) : Parcelable {

    val labelText: String?
        get() = this.localizedLabel

    /**
     * Returns the supported value as text (not its label).
     *
     * @return Supported value as text.
     */
    val textValue: String?
        get() = this.value

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here must match the two readString calls in createFromParcel, or the value
     * and the label come back swapped.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.value)
        dest.writeString(this.localizedLabel)
    }

    class SupportedValueCreator : Parcelable.Creator<SupportedValue> {

        /**
         * Arguments are evaluated left to right, so the first string read becomes value and the
         * second becomes localizedLabel.
         */
        override fun createFromParcel(source: Parcel): SupportedValue = SupportedValue(source.readString(), source.readString())

        override fun newArray(size: Int): Array<SupportedValue?> = arrayOfNulls<SupportedValue?>(size)

    }

    override fun equals(other: Any?): Boolean {

        if (this === other) return true
        if (other !is SupportedValue) return false

        if (this.value != other.value) return false
        if (this.localizedLabel != other.localizedLabel) return false

        return true

    }

    /**
     * Worked case: value "a" (hash 97) with a null label gives 31*0+97 = 97, then 31*97+0 = 3007.
     */
    override fun hashCode(): Int {

        var result = 0

        result = 31 * result + (this.value?.hashCode() ?: 0)
        result = 31 * result + (this.localizedLabel?.hashCode() ?: 0)

        return result

    }

    override fun toString(): String {
        return "SupportedValue(value=${this.value}, localizedLabel=${this.localizedLabel})"
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<SupportedValue> = SupportedValueCreator()

    }

}
