/*
 * Carries the location filters for a search histogram request and lets them cross Android
 * component boundaries as a Parcelable. Instances come either from the Builder, which supplies
 * empty lists and a maxDistance of "10" by default, or from a Parcel via CREATOR. writeHistogram
 * and the Parcel constructor must keep the same field order, because Parcel values are read back
 * by position.
 */
package com.velderex.pickercategorylocation.api.models

import android.os.Parcel
import android.os.Parcelable

data class SearchHistogramParameters(
    val locationRootNodeId: String,
    val locationRootNodeIds: List<String>,
    val locationIds: List<String>,
    val locationNames: List<String>,
    val maxDistance: String,
) : Parcelable {

    private val locationIdKey = "locationId"
    private val defaultValue = "0"
    private val distanceKey = "distance"

    class Builder(
        val locationRootNodeId: String,
        val locationRootNodeIds: List<String>,
        var locationIds: List<String> = ArrayList(),
        var locationNames: List<String> = ArrayList(),
        var maxDistance: String = "10",
    ) {
        fun build() = SearchHistogramParameters(this)
    }

    constructor(builder: Builder) : this(
        builder.locationRootNodeId,
        builder.locationRootNodeIds,
        builder.locationIds,
        builder.locationNames,
        builder.maxDistance,
    )

    /**
     * Reads in the order writeHistogram writes: the root node id, then three string lists, then
     * the max distance; a null string comes back as an empty string.
     */
    constructor(parcel: Parcel) : this(
        readNonNullString(parcel),
        readStringList(parcel),
        readStringList(parcel),
        readStringList(parcel),
        readNonNullString(parcel),
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        writeHistogram(dest, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SearchHistogramParameters> = ParcelSerializer()

        private fun readNonNullString(parcel: Parcel): String {
            return parcel.readString() ?: ""
        }

        /**
         * A null list and an empty list from the parcel both become emptyList(), so an unparcelled
         * instance never holds a null list.
         */
        private fun readStringList(parcel: Parcel): List<String> {
            val array = parcel.createStringArrayList()
            return if (array.isNullOrEmpty()) {
                emptyList()
            } else {
                array.toList()
            }
        }

        fun readFromParcel(parcel: Parcel): SearchHistogramParameters {
            return SearchHistogramParameters(parcel)
        }

        fun SearchHistogramParameters.writeHistogram(parcel: Parcel, flags: Int) {
            parcel.run {
                writeString(locationRootNodeId)
                writeStringList(locationRootNodeIds)
                writeStringList(locationIds)
                writeStringList(locationNames)
                writeString(maxDistance)
            }
        }
    }

    class ParcelSerializer : Parcelable.Creator<SearchHistogramParameters> {
        override fun newArray(size: Int): Array<SearchHistogramParameters?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): SearchHistogramParameters {
            return SearchHistogramParameters.readFromParcel(parcel)
        }
    }
}
