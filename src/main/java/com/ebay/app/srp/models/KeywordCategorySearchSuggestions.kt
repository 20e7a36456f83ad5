/*
 * Holds one keyword-category search suggestion that Gson reads from JSON and that can pass between
 * Android components as a Parcelable. writeToParcel and CREATOR.createFromParcel must agree field
 * by field. Each nullable Long goes in as an int flag, 0 for null and 1 for present, followed by
 * the value only when it is present. categoryName is written directly as a string that may be
 * null.
 */
package com.ebay.app.srp.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class KeywordCategorySearchSuggestions(
    @Expose
    @SerializedName("distance")
    val distance: Long?,
    @Expose
    @SerializedName("count")
    val count: Long?,
    @Expose
    @SerializedName("categoryName")
    val categoryName: String?,
    @Expose
    @SerializedName("categoryId")
    val categoryId: Long?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here must match createFromParcel. For example, a null distance and a count
     * of 5 write 0, then 1 and 5, then the name, then categoryId's flag.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (distance == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(distance)
        }
        if (count == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(count)
        }
        dest.writeString(categoryName)
        if (categoryId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(categoryId)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<KeywordCategorySearchSuggestions> = object : Parcelable.Creator<KeywordCategorySearchSuggestions> {
            override fun createFromParcel(parcel: Parcel): KeywordCategorySearchSuggestions {
                // The arguments are read in the same order that writeToParcel wrote them.
                return KeywordCategorySearchSuggestions(
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readLong()
                )
            }

            override fun newArray(size: Int): Array<KeywordCategorySearchSuggestions?> {
                return arrayOfNulls(size)
            }
        }
    }
}
