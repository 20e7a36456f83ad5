/*
 * Holds one refine attribute's definition and current selection as a mutable data class whose
 * first fifteen fields carry Gson serialized names. Raw type strings are turned into the nested
 * enum by setType. A new selection clears any stored values that no longer match it. For a
 * dependent ENUM attribute, updateDependentOptions takes the parent's selected option, looks up
 * the allowed options in dependentAttributeData, and drops a selection that is not among them.
 */
package com.drarotor.au.app.refinesearches.models

import android.os.Parcel
import android.os.Parcelable
import com.velderex.network.api.capi.model.SupportedValue
import java.util.Locale
import com.google.gson.annotations.SerializedName

@Suppress("MemberVisibilityCanBePrivate")
data class AttributeData(
    @SerializedName("a")
    var displayString: String? = null,

    @SerializedName("b")
    var type: AttributeType = AttributeType.UNKNOWN,

    @SerializedName("c")
    var subType: String = "",

    @SerializedName("d")
    var name: String = "",

    @SerializedName("e")
    var selectedOption: String? = null,

    @SerializedName("f")
    var searchStyle: String? = null,

    @SerializedName("g")
    var optionsList: List<SupportedValue>? = null,

    @SerializedName("h")
    var priceRange: String? = null,

    @SerializedName("i")
    var dateRangeStart: String? = null,

    @SerializedName("j")
    var dateRangeEnd: String? = null,

    @SerializedName("k")
    var requiredToPost: Boolean = false,

    @SerializedName("l")
    var dependentParent: String? = null,

    @SerializedName("m")
    var parentValue: String? = null,

    @SerializedName("n")
    var dependentAttributeData: DependentAttributeData? = null,

    @SerializedName("o")
    var childAttributeName: String? = null,
    var attributeValueLabels: ArrayList<String> = arrayListOf(),
    var attributeValues: ArrayList<String> = arrayListOf(),
    var supportedInSearch: Boolean = false,
    var supportedInPost: Boolean = false,
    var hiddenInPost: Boolean = false,
    var previewDateDisplayData: String? = null
) : Parcelable {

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

        companion object {
            /**
             * Upper-casing with Locale.US maps "date" to DATE on any device locale; a name with no
             * matching constant, such as "money", makes valueOf throw, and that is caught as
             * UNKNOWN.
             */
            fun parse(s: String) = try {
                AttributeType.valueOf(s.uppercase(Locale.US))
            } catch (e: Exception) {
                UNKNOWN
            }
        }
    }

    fun setType(type: String) {
        this.type = AttributeType.parse(type)
    }

    fun updateSelectedOption(option: String?) {
        selectedOption = option
        // a different selection invalidates the stored attribute values
        if (attributeValues.isNotEmpty() && (option == null || option != attributeValues[0])) {
            attributeValues.clear()
            attributeValueLabels.clear()
        }
    }

    fun dependentParentOrEmpty(): String {
        return dependentParent ?: ""
    }

    fun updateDependentParent(parentField: String?) {
        // A null or empty argument leaves the current parent unchanged, so this method cannot
        // clear it.
        if (parentField != null && parentField.isNotEmpty()) {
            dependentParent = parentField
        }
    }

    fun getOptionLabel(option: String): String {
        // The raw option is returned when there is no options list or no entry whose textValue
        // matches it.
        return optionsList?.firstOrNull { option == it.textValue }?.labelText ?: option
    }

    fun hasDependentParent(): Boolean {
        return !this.dependentParent.isNullOrEmpty()
    }

    fun updateDependentOptions(parent: AttributeData) {
        // A non-null but empty dependentParent passes this check, even though hasDependentParent
        // reports it as absent.
        if (dependentParent != null && type == AttributeType.ENUM && dependentAttributeData != null) {
            optionsList = dependentAttributeData?.getOptionsForParent(parent.selectedOption)
            parentValue = parent.selectedOption
            // clear the selection if it is not among the new options
            selectedOption?.let { _selectedOption ->
                optionsList?.let {
                    // When the new list is empty, for example because the parent has no selection,
                    // all() is true, so any selection is cleared.
                    if (it.all { _selectedOption != it.textValue }) {
                        selectedOption = null
                    }
                }
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        // Nothing is written.
    }

    companion object
}
