/*
 * Holds a policy the user must see, made of a title, a description, its text lines and whether it
 * was accepted, and can travel through an Android Parcel. accept and decline return changed
 * copies, so an instance is never altered after it is built. writeToParcel and the Parcel
 * constructor must keep the same field order.
 */
package com.ebay.app.common.categories.models

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import kotlin.jvm.JvmField

data class PolicyRequired(
    val title: String,
    val description: String,
    val policyTexts: List<String>,
    val accepted: Boolean,
) : Parcelable {

    /**
     * A null string or list read from the parcel becomes an empty one, and any non-zero byte reads
     * as accepted.
     */
    constructor(parcel: Parcel) : this(
        title = parcel.readString() ?: "",
        description = parcel.readString() ?: "",
        policyTexts = parcel.createStringArrayList() ?: emptyList(),
        accepted = parcel.readByte() != 0.toByte(),
    )

    fun accept() = copy(accepted = true)
    fun decline() = copy(accepted = false)

    /**
     * Compares every field except accepted by copying other with this object's flag, so an
     * accepted copy and a declined copy of the same policy match. A null argument gives false.
     */
    fun equalsPolicy(other: PolicyRequired?): Boolean = other?.let { this == it.copy(accepted = this.accepted) } ?: false

    fun isValid() =
        !TextUtils.isEmpty(title) &&
            !TextUtils.isEmpty(description) &&
            policyTexts.isNotEmpty()

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(title)
        writeString(description)
        writeStringList(policyTexts)
        writeByte(if (accepted) 1.toByte() else 0.toByte())
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PolicyRequired> = object : Parcelable.Creator<PolicyRequired> {
            override fun createFromParcel(parcel: Parcel): PolicyRequired {
                return PolicyRequired(parcel)
            }

            override fun newArray(size: Int): Array<PolicyRequired?> {
                return arrayOfNulls(size)
            }
        }
    }
}
