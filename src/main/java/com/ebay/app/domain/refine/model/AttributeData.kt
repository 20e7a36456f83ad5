/*
 * Holds one attribute's search and posting settings in a mutable data class and moves it across
 * Android Parcels. The secondary constructor reads values in exactly the order writeToParcel
 * writes them, so the two must change together. The nullable list and the nested
 * DependentAttributeData are each preceded by an int flag, 1 for present and 0 for null. CREATOR,
 * exposed as a static field, is what Android uses to rebuild instances, and it delegates to that
 * constructor.
 */
package com.ebay.app.domain.refine.model

import serialization.SerializedKey
import android.os.Parcel
import android.os.Parcelable
import com.velderex.network.api.capi.model.SupportedValue

data class AttributeData(
    @SerializedKey("a")
    var displayString: String? = null,
    @SerializedKey("b")
    var type: AttributeType = AttributeType.UNKNOWN,
    @SerializedKey("c")
    var subType: String = "",
    @SerializedKey("d")
    var name: String = "",
    @SerializedKey("e")
    var selectedOption: String? = null,
    @SerializedKey("f")
    var searchStyle: String? = null,
    @SerializedKey("g")
    var optionsList: List<SupportedValue>? = null,
    @SerializedKey("h")
    var priceRange: String? = null,
    @SerializedKey("i")
    var dateRangeStart: String? = null,
    @SerializedKey("j")
    var dateRangeEnd: String? = null,
    @SerializedKey("k")
    var requiredToPost: Boolean = false,
    @SerializedKey("l")
    var dependentParent: String? = null,
    @SerializedKey("m")
    var parentValue: String? = null,
    @SerializedKey("n")
    var dependentAttributeData: DependentAttributeData? = null,
    @SerializedKey("o")
    var childAttributeName: String? = null,
    var attributeValueLabels: ArrayList<String> = ArrayList(),
    var attributeValues: ArrayList<String> = ArrayList(),
    var supportedInSearch: Boolean = false,
    var supportedInPost: Boolean = false,
    var hiddenInPost: Boolean = false,
    var previewDateDisplayData: String? = null,
) : Parcelable {

    /**
     * Rebuilds an instance from a parcel written by writeToParcel; reading any field out of order
     * shifts every later read onto the wrong value.
     */
    constructor(parcel: Parcel) : this(
        displayString = parcel.readString() ?: null,
        type = AttributeType.valueOf(parcel.readString()!!),
        subType = parcel.readString()!!,
        name = parcel.readString()!!,
        selectedOption = parcel.readString() ?: null,
        searchStyle = parcel.readString() ?: null,
        optionsList = if (parcel.readInt() != 0) {
            // After a flag of 1 come the count and then that many SupportedValue parcelables. For
            // example, a two-item list is 1, 2, item, item, while an empty list is 1, 0 and reads
            // back as empty, not null.
            val size = parcel.readInt()
            mutableListOf<SupportedValue>().apply {
                repeat(size) {
                    add(parcel.readParcelable(AttributeData::class.java.classLoader)!!)
                }
            }
        } else null,
        priceRange = parcel.readString() ?: null,
        dateRangeStart = parcel.readString() ?: null,
        dateRangeEnd = parcel.readString() ?: null,
        requiredToPost = parcel.readInt() != 0,
        dependentParent = parcel.readString() ?: null,
        parentValue = parcel.readString() ?: null,
        dependentAttributeData = if (parcel.readInt() != 0) {
            // The nested object reads its own fields straight from the same parcel, right after
            // the presence flag.
            DependentAttributeData.CREATOR.createFromParcel(parcel)
        } else null,
        childAttributeName = parcel.readString() ?: null,
        attributeValueLabels = parcel.createStringArrayList()!!,
        attributeValues = parcel.createStringArrayList()!!,
        supportedInSearch = parcel.readInt() != 0,
        supportedInPost = parcel.readInt() != 0,
        hiddenInPost = parcel.readInt() != 0,
        previewDateDisplayData = parcel.readString() ?: null,
    )

    companion object AttributeDataCompanion {
        // JvmField makes CREATOR a static field on AttributeData, which is where the Parcelable
        // mechanism looks for it.
        @JvmField
        val CREATOR: Parcelable.Creator<AttributeData> = object : Parcelable.Creator<AttributeData> {
            override fun createFromParcel(parcel: Parcel): AttributeData = AttributeData(parcel)

            override fun newArray(size: Int): Array<AttributeData?> = arrayOfNulls(size)
        }
    }

    enum class AttributeType {
        NUMBER,
        LONG,
        ENUM,
        DATE,
        STRING,
        SHORT,
        BOOLEAN,
        RANGE,
        INTEGER,
        FLOAT,
        DECIMAL,
        DATETIME,
        UNKNOWN;

        /**
         * The empty companion object lets extension functions be declared on AttributeType itself.
         */
        companion object
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(displayString)
        parcel.writeString(type.name)
        parcel.writeString(subType)
        parcel.writeString(name)
        parcel.writeString(selectedOption)
        parcel.writeString(searchStyle)
        // Writes 1, the size and each item when the list exists, or a single 0 when it is null,
        // matching the flag check in the constructor.
        optionsList?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { supportedValue ->
                parcel.writeParcelable(supportedValue, flags)
            }
        } ?: parcel.writeInt(0)
        parcel.writeString(priceRange)
        parcel.writeString(dateRangeStart)
        parcel.writeString(dateRangeEnd)
        parcel.writeInt(if (requiredToPost) 1 else 0)
        parcel.writeString(dependentParent)
        parcel.writeString(parentValue)
        // Uses the same flag scheme for the nested object, whose writeToParcel appends its map
        // right after the 1.
        dependentAttributeData?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
        parcel.writeString(childAttributeName)
        parcel.writeStringList(attributeValueLabels)
        parcel.writeStringList(attributeValues)
        parcel.writeInt(if (supportedInSearch) 1 else 0)
        parcel.writeInt(if (supportedInPost) 1 else 0)
        parcel.writeInt(if (hiddenInPost) 1 else 0)
        parcel.writeString(previewDateDisplayData)
    }
}
