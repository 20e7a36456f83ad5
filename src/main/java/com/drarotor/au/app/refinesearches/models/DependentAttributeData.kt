/*
 * Maps a parent value to the options a dependent attribute offers. putOptions fills the map, and
 * getOptionsForParent reads it, returning an empty list rather than null for a missing key or a
 * null key.
 */
package com.drarotor.au.app.refinesearches.models

import android.os.Parcel
import android.os.Parcelable
import com.velderex.network.api.capi.model.SupportedValue

data class DependentAttributeData(
    private val optionsListMap: HashMap<String, List<SupportedValue>> = hashMapOf()
) : Parcelable {

    fun getOptionsForParent(parentValue: String?): List<SupportedValue> {
        parentValue?.let { key ->
            optionsListMap[key]?.let { options ->
                return options
            }
        }
        return arrayListOf()
    }

    fun getOptionsListMap(): Map<String, List<SupportedValue>> {
        // Returns a new map, so callers cannot change the internal one.
        return optionsListMap.toMap()
    }

    override fun describeContents(): Int {
        TODO("Not yet implemented")
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        TODO("Not yet implemented")
    }

    fun putOptions(key: String, optionList: List<SupportedValue>?) {
        // Null is stored as an empty list, so lookups never yield null.
        optionsListMap[key] = optionList ?: arrayListOf()
    }
}
