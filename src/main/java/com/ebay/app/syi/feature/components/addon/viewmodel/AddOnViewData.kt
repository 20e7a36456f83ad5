/*
 * Holds one add-on field of a form. Its text, options, help, status and bundle rules come in
 * through the constructor, while whether it is added, which option is selected and which bundle
 * includes it live in Compose state, so composables that read them recompose when they change.
 * Callers change that state through setAdded, toggleAdded, setSelectedOptionId and
 * setIncludedByBundle. getValue reports the selected option id, and buildPayload turns the current
 * state into an AddOnPayload only when the add-on is chosen directly and not through a bundle.
 */
package com.ebay.app.syi.feature.components.addon.viewmodel

import android.annotation.SuppressLint
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import com.ebay.app.syi.adform.ui.events.EventFlow
import adform.viewdata.GroupViewData
import com.ebay.app.syi.feature.common.model.FeatureStatus
import com.ebay.app.syi.feature.components.addon.helpdialog.AddOnHelp
import com.ebay.app.syi.feature.components.addon.view.addOnField
import com.ebay.app.syi.feature.components.bundle.option.BundleOption
import payload.AddOnPayload
import validation.FieldValidator
import app.syi.fielditem.CommonViewData
import viewdata.ValueViewData

data class AddOnViewData(
    private val commonViewData: CommonViewData,
    private val title: String = "",
    private val subtitle: String = "",
    private val addOnType: String = "",
    private val addOnHelp: AddOnHelp? = null,
    private val addOnOptions: List<AddOnOption> = emptyList(),
    private val includedByBundleInit: BundleOption? = null,
    private val isAddedInit: Boolean = false,
    private val selectedOptionIdInit: String = "",
    private val durationForStatus: String? = null,
    private val status: FeatureStatus = FeatureStatus.ENABLED,
    private val statusText: String? = null,
    private val isAddOnEditable: Boolean = true,
    private val sellingPoints: SellingPoints? = null,
    private var disableStrWhenNotIncluded: String? = null,
    private val includeInBundleOnly: Boolean = false,
    private val nestedFields: List<GroupViewData>? = null,
) : ValueViewData {

    /** Helper function to render widget */
    @SuppressLint("ComposableNaming")
    @Composable
    override fun render(eventFlow: EventFlow) {
        addOnField(this, eventFlow)
    }

    /**
     * Seeded once from the constructor values. Later changes live only in these state objects, so
     * the data class equals, hashCode and copy, which use constructor properties only, never see
     * them.
     */
    private val addedState = mutableStateOf(isAddedInit)
    private val selectedOptionIdState = mutableStateOf(selectedOptionIdInit)

    private val includedByBundleState = mutableStateOf(includedByBundleInit)

    /**
     * Reads the current state and then writes its inverse, so two calls restore the starting
     * value.
     */
    fun toggleAdded() {
        setAdded(!isAdded())
    }

    override val fieldValidator: FieldValidator? = null

    override fun getCommonViewData(): CommonViewData {
        return commonViewData
    }

    override fun getValue(): Any? {
        return getSelectedOptionIdValue()
    }

    /**
     * Input is ignored; the value reported by getValue changes only through setSelectedOptionId.
     */
    override fun setValue(value: Any?) {
        // NO-OP
    }

    fun setAdded(value: Boolean) {
        addedState.value = value
    }

    fun isAdded(): Boolean = addedState.value

    override fun validate(): String? = null

    fun getDisableStrWhenNotIncluded(): String? = disableStrWhenNotIncluded

    /**
     * Unlike the state-backed fields, this writes a plain var constructor property, so Compose
     * does not observe it, but it does take part in equals and hashCode.
     */
    fun setDisableStrWhenNotIncluded(text: String?) {
        disableStrWhenNotIncluded = text
    }

    fun isAddOnEditable(): Boolean {
        return isAddOnEditable
    }

    fun getAddOnType(): String {
        return addOnType
    }

    fun getAddOnHelp(): AddOnHelp? = addOnHelp

    fun getTitle(): String = title

    fun getSubtitle(): String = subtitle

    fun getAddOnOptions(): List<AddOnOption> = addOnOptions

    fun includeInBundleOnly(): Boolean = includeInBundleOnly

    fun getIncludedByBundle(): BundleOption? = includedByBundleState.value

    fun setIncludedByBundle(option: BundleOption?) {
        includedByBundleState.value = option
    }

    /**
     * Every other status, including the default ENABLED, returns false.
     */
    fun isDisabledOrUnknown(): Boolean = status == FeatureStatus.DISABLED || status == FeatureStatus.UNKNOWN

    fun getStatus(): FeatureStatus = status

    fun getDurationForStatus(): String? = durationForStatus

    fun getStatusText(): String? = statusText

    /**
     * For example, includeInBundleOnly true with no bundle set gives true; once
     * setIncludedByBundle gets a non-null option, it gives false.
     */
    fun isBundleOnlyNotIncluded(): Boolean = includeInBundleOnly && getIncludedByBundle() == null

    fun setSelectedOptionId(id: String) {
        selectedOptionIdState.value = id
    }

    fun getSelectedOptionIdValue(): String = selectedOptionIdState.value

    fun getNestedFields(): List<GroupViewData>? {
        return nestedFields
    }

    /**
     * Builds the add-on payload.
     * Returns null if no add-on should be sent for the current state.
     */
    override fun buildPayload(): AddOnPayload? {
        // Bundle inclusion is checked before isAdded, so an add-on covered by a bundle sends
        // nothing even when it is marked added.
        if (getIncludedByBundle() != null) return null
        if (!isAdded()) return null

        // A null result from the mapper also sends nothing, not a partial payload.
        val purchase = AddOnPurchaseMapper.findSelectedOption(this) ?: return null

        return AddOnPayload(
            purchase.id,
            purchase.price,
            purchase.duration
        )
    }
}
