/*
 * Holds the saved state of an ad form (the ad, the contact name, the creation status and some
 * flags) and passes it between Android components through a hand-written Parcelable. Derived
 * getters read the category, local picture paths and the status. The two map methods turn the ad
 * into string maps through the selection and text-field records. writeToParcel and CREATOR must
 * read and write the fields in the same order.
 */
package com.ebay.app.syi.adform.ui.items.fromold

import android.os.Parcel
import android.os.Parcelable
import com.ebay.app.syi.common.viewmodel.AdCreatingStatus
import com.velderex.ads.AdDetails
import com.velderex.utilities.JsonHelper

data class SavedSyiData(
    val contactName: String = "",
    val adDetails: AdDetails = AdDetails(""),
    var adCreatingStatus: AdCreatingStatus = AdCreatingStatus.Post,
    var isUsed: Boolean = false,
    val selectedAddOns: List<String>? = null,
    val needGoToFeaturePage: Boolean = false,
    val isRepost: Boolean = false
) : Parcelable {
    /**
     * Empty when the ad has no category or the category has no id.
     */
    val categoryName: String get() = adDetails.category?.id ?: ""

    val pictureUrls: List<String>
        get() = adDetails.pictures?.mapNotNull { it.localPath } ?: emptyList()

    val isDraft: Boolean get() = adCreatingStatus == AdCreatingStatus.Draft
    val isEdit: Boolean get() = adCreatingStatus == AdCreatingStatus.Edit
    val isPost: Boolean get() = adCreatingStatus == AdCreatingStatus.Post
    /**
     * False only for Edit among the three statuses checked here.
     */
    val isPostOrDraft: Boolean get() = isPost || isDraft

    fun toSelectionViewMap(): Map<String, String> =
        JsonHelper.toStringMap(
            AdDataFromSelectionView.fromAdDetails(adDetails).copy(priceType = "")
        )

    fun toTextViewMap(): Map<String, String> =
        JsonHelper.toStringMap(
            AdDataFromTextView.fromAdDetails(adDetails, contactName).copy(priceValue = "")
        )

    override fun describeContents(): Int = 0

    /**
     * Any change to this order, or any field added here, must be mirrored in createFromParcel.
     * Booleans are written as 1 or 0, and the status is written by its enum name.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(contactName)
        dest.writeParcelable(adDetails, flags)
        dest.writeString(adCreatingStatus.name)
        dest.writeInt(if (isUsed) 1 else 0)
        // A null add-on list is written as null, and createStringArrayList reads it back as null.
        dest.writeStringList(selectedAddOns)
        dest.writeInt(if (needGoToFeaturePage) 1 else 0)
        dest.writeInt(if (isRepost) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SavedSyiData> = object : Parcelable.Creator<SavedSyiData> {
            override fun createFromParcel(parcel: Parcel): SavedSyiData {
                // The non-null assertions throw NullPointerException if the parcel holds null in
                // these slots.
                val contactName = parcel.readString()!!
                val adDetails = parcel.readParcelable<AdDetails>(SavedSyiData::class.java.classLoader)!!
                // valueOf throws IllegalArgumentException if the stored name matches no
                // AdCreatingStatus constant.
                val adCreatingStatus = AdCreatingStatus.valueOf(parcel.readString()!!)
                // Any nonzero int reads as true.
                val isUsed = parcel.readInt() != 0
                val selectedAddOns = parcel.createStringArrayList()
                val needGoToFeaturePage = parcel.readInt() != 0
                val isRepost = parcel.readInt() != 0

                return SavedSyiData(
                    contactName = contactName,
                    adDetails = adDetails,
                    adCreatingStatus = adCreatingStatus,
                    isUsed = isUsed,
                    selectedAddOns = selectedAddOns,
                    needGoToFeaturePage = needGoToFeaturePage,
                    isRepost = isRepost
                )
            }

            // Every slot starts as null.
            override fun newArray(size: Int): Array<out SavedSyiData?> =
                Array<SavedSyiData?>(size) { null }
        }
    }
}
