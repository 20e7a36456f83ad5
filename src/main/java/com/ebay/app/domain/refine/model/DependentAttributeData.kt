/*
 * Maps each key to a list of SupportedValue and flattens it into a Parcel: first the map size,
 * then for each entry its key, list size and items. For example, {a: [x, y]} becomes 1, a, 2, x,
 * y.
 */
package com.ebay.app.domain.refine.model

import android.os.Parcel
import android.os.Parcelable
import com.velderex.network.api.capi.model.SupportedValue

data class DependentAttributeData(
    var optionsListMap: HashMap<String, List<SupportedValue>> = HashMap()
) : Parcelable {
    constructor(parcel: Parcel) : this(
        optionsListMap = parcel.readInt().let { size ->
            HashMap<String, List<SupportedValue>>(size).apply {
                repeat(size) {
                    // Kotlin evaluates put's arguments left to right, so the key is read before
                    // its list, matching the write order.
                    put(
                        parcel.readString()!!,
                        mutableListOf<SupportedValue>().apply {
                            repeat(parcel.readInt()) {
                                add(parcel.readParcelable(DependentAttributeData::class.java.classLoader)!!)
                            }
                        }
                    )
                }
            }
        }
    )

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field Android expects;
     * AttributeData also calls it directly.
     */
    companion object CREATOR : Parcelable.Creator<DependentAttributeData> {
        override fun createFromParcel(parcel: Parcel): DependentAttributeData {
            return DependentAttributeData(parcel)
        }

        override fun newArray(size: Int): Array<DependentAttributeData?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        optionsListMap.let {
            parcel.writeInt(it.size)

            it.forEach { entry ->
                parcel.writeString(entry.key)
                parcel.writeInt(entry.value.size)
                entry.value.forEach { supportedValue ->
                    parcel.writeParcelable(supportedValue, flags)
                }
            }
        }
    }
}
