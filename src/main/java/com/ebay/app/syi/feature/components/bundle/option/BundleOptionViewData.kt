/*
 * Holds one bundle option's display data and turns its status and selection state into theme
 * colors and a status label for composables. Each color method checks disabled first, then
 * selected, then falls back to a theme or fixed color. The class writes itself to a Parcel by
 * hand, so writeToParcel and createFromParcel must handle the same fields in the same order and
 * types.
 */
package com.ebay.app.syi.feature.components.bundle.option

import androidx.compose.runtime.Composable
import android.os.Parcel
import android.os.Parcelable

import androidx.compose.ui.graphics.Color

import app.theme.ThemeAccessors

import com.ebay.app.syi.feature.common.model.FeatureStatus

data class BundleOptionViewData(
    val id: String?,
    val title: String,
    val name: String,
    val subtitle: String,
    val price: Double,
    val displayPrice: String,
    val duration: Int,
    val primaryColor: Color,
    val secondaryColor: Color,
    val isRecommended: Boolean,
    val bundleDetails: List<String>,
    val includedAddOns: List<String>,
    val status: FeatureStatus,
    private val statusLabel: String?
): Parcelable {
    val isDisabled: Boolean
        get() = status == FeatureStatus.DISABLED

    /**
     * True for every status except DISABLED, including PURCHASED.
     */
    val isEnabled : Boolean
        get() = !isDisabled

    @Composable
    fun disabledColor(): Color {
        return ThemeAccessors.contentColors.disabled()
    }

    @Composable
    fun outlineColor(selected: Boolean): Color {
        return when {
            // Disabled is tested before selected, so a disabled option keeps the disabled color
            // even while selected.
            isDisabled -> ThemeAccessors.contentColors.disabled()
            selected -> primaryColor
            else -> ThemeAccessors.elevationScheme.outline()
        }
    }

    @Composable
    fun borderColor(selected: Boolean): Color {
        return when {
            isDisabled -> ThemeAccessors.contentColors.disabled()
            selected -> primaryColor
            else -> ThemeAccessors.contentColors.border()
        }
    }

    @Composable
    fun iconColor(selected: Boolean): Color {
        return when {
            isDisabled -> ThemeAccessors.contentColors.disabled()
            selected -> primaryColor
            else -> Color.White
        }
    }

    @Composable
    fun textColor(selected: Boolean): Color {
        return when {
            isDisabled -> ThemeAccessors.iconColors.disabled()
            // This is the inverse of backgroundColor: a selected option is filled with
            // primaryColor and gets white text, while an unselected one shows primaryColor text.
            selected -> Color.White
            else -> primaryColor
        }
    }

    @Composable
    fun backgroundColor(selected: Boolean): Color {
        return when {
            isDisabled -> ThemeAccessors.contentColors.disabled()
            selected -> primaryColor
            else -> ThemeAccessors.iconColors.background()
        }
    }

    /**
     * An explicit statusLabel wins, and purchase beats recommendation. For example, with a null
     * label, status PURCHASED and isRecommended true, the result is "PURCHASED"; if neither
     * applies, the result is null.
     */
    fun getStatusLabel(): String? {
        return statusLabel ?: when {
            status == FeatureStatus.PURCHASED -> "PURCHASED"
            isRecommended -> "RECOMMENDED"
            else -> null
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(title)
        dest.writeString(name)
        dest.writeString(subtitle)
        dest.writeDouble(price)
        dest.writeString(displayPrice)
        dest.writeInt(duration)
        // Color is stored as its packed 64-bit value, reinterpreted as signed. The reader's
        // toULong restores the same bits.
        dest.writeLong(primaryColor.value.toLong())
        dest.writeLong(secondaryColor.value.toLong())
        dest.writeInt(if (isRecommended) 1 else 0)
        dest.writeStringList(bundleDetails)
        dest.writeStringList(includedAddOns)
        // The enum is stored by name, so the reading side's FeatureStatus needs a constant with
        // that name, or valueOf throws IllegalArgumentException.
        dest.writeString(status.name)
        dest.writeString(statusLabel)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<BundleOptionViewData> = object : Parcelable.Creator<BundleOptionViewData> {
            override fun createFromParcel(parcel: Parcel): BundleOptionViewData {
                // Reads the fields in the exact order they were written; the !! on non-null fields
                // makes a missing value throw NullPointerException.
                return BundleOptionViewData(
                    id = parcel.readString(),
                    title = parcel.readString()!!,
                    name = parcel.readString()!!,
                    subtitle = parcel.readString()!!,
                    price = parcel.readDouble(),
                    displayPrice = parcel.readString()!!,
                    duration = parcel.readInt(),
                    primaryColor = Color(parcel.readLong().toULong()),
                    secondaryColor = Color(parcel.readLong().toULong()),
                    isRecommended = parcel.readInt() != 0,
                    bundleDetails = parcel.createStringArrayList()!!,
                    includedAddOns = parcel.createStringArrayList()!!,
                    status = FeatureStatus.valueOf(parcel.readString()!!),
                    statusLabel = parcel.readString()
                )
            }

            // Returns a null-filled array of the requested length for the framework to populate.
            override fun newArray(size: Int): Array<BundleOptionViewData?> {
                return arrayOfNulls(size)
            }
        }
    }


}
