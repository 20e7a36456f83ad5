package app.syi.fielditem

import androidx.compose.runtime.mutableStateOf
import app.fieldrules.FieldRule
import app.fieldrules.FieldRule2
import app.fieldrules.GroupUpdater
import com.ebay.app.syi.feature.components.addon.helpdialog.HelpViewData

/**
 * Holds common fields for a field item. Each field item in the SYI page has its own instance of this data.
 */
data class CommonViewData(

    /**
     * The unique ID for the field item.
     */
    val id: String = "",
    val labelInitValue: String? = null,

    /**
     * The component type.
     */
    val componentType: String = "",

    /**
     * The component's subtype.
     */
    val componentSubType: String = "",

    val name: String = "",

    /**
     * If true, draw a frame around the text field.
     */
    var isFramed: Boolean = false,

    /**
     * For field items that need custom spacing below the field item.
     */
    val bottomMarginResource: Int? = null,

    /**
     * Indicates to show the field error message. May not show the error if there is no error.
     */
    val needShowErrorInitValue: Boolean = false,

    /**
     * Indicates if the field item has focus or not. Default is false
     */
    val hasFocusInitValue: Boolean = false,

    /**
     * If the field item has an error or not. Default is false. The field item may set this value.
     */
    val hasErrorInitValue: Boolean = false,

    /**
     * Indicates if the whole field item should be shown/hidden. Default is true.
     */
    val isVisibleInit: Boolean = true,

    /**
     * The AD attribute being mapped to. This may be the same as name or id or could be a depending property that this field item is associated with.
     *
     * This value is optional and if not specified, it will be set to the same value as "name".
     */
    val nameForMappingAdProperty : String = name,
    /**
     * Rules describing what visibility for this field is dependent on.
     */
    val dependencyList: List<FieldRule2>? = null,

    /**
     * To indicate that the field has additional status / description at the bottom.
     */
    val hasAdditionalStatusAtBottom: Boolean = false,

    /**
     * Whether to register or not to listen for events
     */
    val needUpdateByEvent: Boolean = false,

    /**
     * The hint/placeholder message if a field does not have a value.
     */
    val placeHolder: String = "",

    /**
     * The URL mapped to a component along with the parameter map for the URL.
     */
    val urlParameterInfo: UrlParameterInfo? = null,

    /**
     * Specifies the group view name that the FieldItem is part of. Null means that the FieldItem has no relationship
     * to any group configuration.
     */
    val groupViewHint: String? = null,

    /**
     * Global rule which is associated with field and defines the visibility and label of the field based on other fields in the form.
     * It is evaluated with [FieldRule.evaluate] in [applyPageUpdates].
     */
    val globalVisibleUpdater: FieldRule? = null,

    /**
     * Global field update which is associated with field and updates it based on the value of other fields in the form.
     * It is applied using the [GroupUpdater.update] method in [applyPageUpdates].
     */
    val globalValueUpdater: GroupUpdater? = null,

    /**
     * An optional help dialog ViewData for the field.
     */
    val helpViewData: HelpViewData? = null,
    val hint: String? = null,

    /**
     * Fields flagged so get their value from the other page in mergeFromOtherPage.
     */
    val sharedAcrossPages: Boolean = false
) {
    /**
     * Compose state holders seeded once from the *InitValue parameters, so composables reading
     * them recompose on change. Later writes never update the init values. Being body properties,
     * they are outside data class equals, hashCode and copy; a copy starts again from the init
     * values.
     */
    private val hasFocusState = mutableStateOf(hasFocusInitValue)
    private val hasErrorState = mutableStateOf(hasErrorInitValue)
    private val needShowErrorState = mutableStateOf(needShowErrorInitValue)
    private val isVisibleState = mutableStateOf(isVisibleInit)
    private val labelState = mutableStateOf(labelInitValue)

    /**
     * Errors are only displayed when both this and needShowError are true (see isErrorShown).
     */
    var hasError: Boolean
        get() = hasErrorState.value
        set(value) { hasErrorState.value = value }

    /**
     * Lets an error be computed without being displayed yet; showing still requires hasError.
     */
    var needShowError: Boolean
        get() = needShowErrorState.value
        set(value) { needShowErrorState.value = value }

    var hasFocus: Boolean
        get() = hasFocusState.value
        set(value) { hasFocusState.value = value }

    /**
     * Written by applyPageUpdates from the global visibility rule.
     */
    var isVisible: Boolean
        get() = isVisibleState.value
        set(value) { isVisibleState.value = value }

    /**
     * Nullable; applyPageUpdates replaces it only when the rule result carries a label map.
     */
    var label: String?
        get() = labelState.value
        set(value) { labelState.value = value }

    /**
     * Inverse of isVisible, read from the same state.
     */
    val isNotVisible : Boolean
        get() = ! isVisible

    /**
     * A convenience getter to let field figure out if it should show. Note that only field items listening to events
     * would care about this.
     */
    val shouldShow : Boolean
        get() = ! needUpdateByEvent || isVisible

    /**
     * Set when the user changes the field; clearFlags resets it.
     */
    var modified: Boolean = false

    fun isModified(): Boolean = modified

    /**
     * A field takes input only while it is shown.
     */
    fun isEnabled(): Boolean = isVisible
}
