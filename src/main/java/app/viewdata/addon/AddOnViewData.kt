/*
 * Holds one add-on's form state: whether it is added, the selected option id and any bundle that
 * includes it. Each is kept in Compose state, so AddonField redraws when it changes. Bundle
 * inclusion overrides the rest: it blocks eager first-option selection and makes toAddonValue
 * return null. Validation does nothing, and both the current and raw values are the selected
 * option id.
 */
package app.viewdata.addon

import adform.viewdata.GroupViewData
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import app.listing.addons.AddonValue
import app.syi.fielditem.CommonViewData
import app.syi.fielditem.ValidatableFormField
import app.syi.ui.formatTwoDecimals
import com.ebay.app.syi.adform.ui.events.EventFlow
import com.ebay.app.syi.feature.common.model.FeatureStatus
import com.ebay.app.syi.feature.components.addon.helpdialog.HelpViewData
import com.ebay.app.syi.feature.components.addon.view.AddonField
import com.ebay.app.syi.feature.components.bundle.option.BundleOptionViewData
import validation.CompositeValidator

data class AddOnViewData constructor(
    val commonViewData: CommonViewData,
    val title: String = "",
    val subtitle: String = "",
    val addOnType: String = "",
    val addOnHelp: HelpViewData? = null,
    val addOnOptions: List<AddOnOptionViewData> = emptyList(),
    private val includedByBundleInit: BundleOptionViewData? = null,
    private val isAddedInit: Boolean = false,
    private val selectedOptionIdInit: String = "",
    val durationForStatus: String? = null,
    val status: FeatureStatus = FeatureStatus.ENABLED,
    val statusText: String? = null,
    val isAddOnEditable: Boolean = true,
    private var disableStrWhenNotIncluded: String? = null,
    private val includeInBundleOnly: Boolean = false,
    val nestedFields: List<GroupViewData>? = null
) : ValidatableFormField {
    /**
     * These start from the constructor's init values; later changes go only through the setters
     * below.
     */
    private val isAddedState = mutableStateOf(isAddedInit)
    private val selectedOptionIdState = mutableStateOf(selectedOptionIdInit)
    private val includedByBundleState = mutableStateOf(includedByBundleInit)

    fun isUnknownStatus(): Boolean = status == FeatureStatus.UNKNOWN

    val isAdded: Boolean
        get() = isAddedState.value

    val selectedOptionId: String
        get() = selectedOptionIdState.value

    fun includedByBundle(): BundleOptionViewData? = includedByBundleState.value

    val disableStr: String?
        get() = disableStrWhenNotIncluded

    val isIncludeInBundleOnly: Boolean
        get() = includeInBundleOnly

    /**
     * True only while the add-on is bundle-exclusive and no bundle currently includes it.
     */
    val isBundleOnly: Boolean
        get() = includeInBundleOnly && includedByBundle() == null

    // Price label of the first option: formatted dollar amount, "Free" when not positive, null without options
    fun firstOptionPriceLabel(): String? {
        val firstOption = addOnOptions.firstOrNull() ?: return null
        val price = firstOption.price
        // A zero or negative price, including the 0.0 default for a missing price, falls through
        // to "Free".
        if (price > 0.0) {
            return "$" + price.formatTwoDecimals()
        }
        return "Free"
    }

    /**
     * When selectFirstOptionIfEnabled sets this id, it holds the first option's duration string.
     */
    override val currentValue: Any get() = selectedOptionId

    override val rawValue: Any get() = selectedOptionId

    override val viewData get() = commonViewData

    override val validationRules: CompositeValidator? get() = null

    override fun setValue2(value: Any?) = Unit

    override fun validate(): String? = null

    fun toAddonValue(): AddonValue? {
        // The bundle check comes before the added flag, so an add-on included by a bundle reports
        // null even when it is marked added.
        if (includedByBundle() != null) return null
        if (isAdded.not()) return null
        // findGateKeeper supplies the option whose duration, featureType and displayPrice fill the
        // AddonValue; when it gives none, no value is produced.
        val selected = findGateKeeper() ?: return null
        return AddonValue(
            days = selected.duration,
            featureType = selected.featureType,
            price = selected.displayPrice
        )
    }

    @Composable
    override fun renderEvent(flow: EventFlow) {
        render(flow)
    }

    @Composable
    fun render(eventFlow: EventFlow) {
        AddonField(this, eventFlow)
    }

    fun toggleAdded() = setAdded(!isAdded)

    fun setAdded(value: Boolean) {
        isAddedState.value = value
    }

    fun setDisableStr(value: String?) {
        // This is a plain field, not Compose state, so setting it does not by itself trigger a
        // redraw.
        disableStrWhenNotIncluded = value
    }

    fun setIncludedByBundle(value: BundleOptionViewData?) {
        includedByBundleState.value = value
    }

    fun setSelectedOptionId(value: String) {
        selectedOptionIdState.value = value
    }

    fun selectFirstOptionIfEnabled(): Boolean {
        // Only these two addOnType values are eligible; any other type returns false with no
        // change.
        val shouldEagerSelection = addOnType in setOf("AD_LIST_FEE_REPOST", "AD_LISTING_FEE")
        if (shouldEagerSelection.not()) return false
        if (includedByBundle() != null) return false
        val isEnabled = status == FeatureStatus.ENABLED
        if (isEnabled) {
            val firstOptionId =
                addOnOptions
                    .firstOrNull()
                    ?.duration

            // An empty id means nothing is selected, so an existing choice is never overwritten;
            // with no options the id stays empty.
            if (firstOptionId != null && selectedOptionId.isEmpty()) {
                setSelectedOptionId(firstOptionId)
            }
        }
        // The result reflects only the enabled status: an enabled add-on with an earlier selection
        // still returns true, and a disabled one returns false with nothing selected.
        return isEnabled
    }
}
