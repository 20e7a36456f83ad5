/*
 * Maps a server Component into AddOnViewData and decides whether that add-on can be shown or
 * bought. addOnViewData drops components that have no options and nothing nested, components with
 * an unknown status, and disabled ones with no status text. isPurchasable checks selection,
 * bundling, price and status in that order. toPurchasableFeature builds the purchase model from
 * the option findGateKeeper picks, so pricing and conversion read the same option.
 */
package app.viewdata.addon

import adform.viewdata.toGroupViewData
import com.ebay.app.syi.adform.viewmodel.toCommonViewData
import com.ebay.app.syi.adform.viewmodel.toStringOrNull
import com.ebay.app.syi.feature.common.model.FeatureStatus
import com.ebay.app.syi.feature.common.model.PurchasableFeatureSyi
import com.ebay.app.syi.feature.components.addon.helpdialog.toHelpViewData
import com.google.gson.JsonSyntaxException
import com.velderex.utilities.JsonHelper
import features.isSupportedStatus
import features.parseFeatureStatus
import app.component.Component

fun AddOnViewData.isEligible(): Boolean {
    return addOnHelp != null && commonViewData.isVisible && status.isSupportedStatus
}

fun AddOnViewData.isPurchasable(): Boolean {
    return when {
        !isAdded -> false
        includedByBundle() != null -> false
        // A missing option, or a price that is null or zero, makes the add-on unpurchasable. For
        // example, a price of 0.0 returns false before the status is checked.
        findGateKeeper()?.price.let { it == null || it <= 0.0 } -> false
        else -> status == FeatureStatus.ENABLED
    }
}

fun Component.addOnViewData(): AddOnViewData? {
    val commonViewData = toCommonViewData() ?: return null
    val addOnData = componentAttributes
    val sellingOptions = addOnData?.sellingOptions?.mapNotNull { it.toAddOnOptionViewData() }

    //If the component has neither a price option nor nested components, don't show it.
    //Components with nested components but no price option are not filtered out.
    if (sellingOptions.isNullOrEmpty() && addOnData?.nestedComponents.isNullOrEmpty()) {
        return null
    }

    // The !! cannot throw: a null componentAttributes leaves both sellingOptions and
    // nestedComponents null, and that case already returned above.
    val status = addOnData!!.status.parseFeatureStatus()
    //An unsupported or undisplayable feature fails its mapping instead of breaking it completely.
    if (status == FeatureStatus.UNKNOWN) return null
    if (status == FeatureStatus.DISABLED && addOnData.statusText.isNullOrEmpty()) return null
    return AddOnViewData(
        commonViewData = commonViewData,
        title = addOnData.title ?: "",
        subtitle = addOnData.subTitle?.toStringOrNull() ?: "",
        addOnType = addOnData.addOnType ?: "",
        selectedOptionIdInit = addOnData.defaultOption?.let {
            // A default option that parses as a JSON string, such as "30" in quotes, becomes 30.
            // Malformed JSON becomes null and then an empty id.
            try {
                JsonHelper.mapper.gson.fromJson(it, String::class.java)
            } catch (e: JsonSyntaxException) {
                null
            }
        } ?: "",
        addOnOptions = sellingOptions.orEmpty(),
        isAddedInit = addOnData.selected ?: false,
        durationForStatus = sellingOptions?.firstOrNull()?.duration ?: "",
        addOnHelp = addOnData.addOnHelp?.toHelpViewData(),
        status = status,
        statusText = addOnData.statusText,
        isAddOnEditable = addOnData.editable ?: true,
        includeInBundleOnly = addOnData.includeInBundleOnly ?: false,
        nestedFields = addOnData.nestedComponents?.mapNotNull { it.toGroupViewData() }
    )
}

fun AddOnViewData.toPurchasableFeature(): PurchasableFeatureSyi? {
    if (!isPurchasable()) return null
    // This cannot be null once isPurchasable has passed; fetching it again gives a non-null option
    // for the price and duration below.
    val gateKeeper = findGateKeeper() ?: return null
    // The option's duration string is parsed as whole days, so "7" gives 7 and non-numeric text
    // gives 0. isAvailable is always true here, because isPurchasable passes only ENABLED add-ons.
    return PurchasableFeatureSyi(
        id = this.commonViewData.id,
        name = this.addOnType,
        localisedLabel = this.title,
        longDescriptionList = listOf(this.addOnHelp?.body ?: ""),
        description = this.subtitle,
        amount = gateKeeper.price,
        isBundle = false,
        duration = gateKeeper.duration.toIntOrNull() ?: 0,
        durationUnit = "DAY",
        displayOption = gateKeeper.displayOption,
        isAvailable = this.status == FeatureStatus.ENABLED
    )
}

fun AddOnViewData.setKey(key: String) {
    setSelectedOptionId(key)
}

//Returns the option matching the selected option id, or the first option if none matches.
fun AddOnViewData.findGateKeeper(): AddOnOptionViewData? {
    // Compares the selected id with each option's duration. For example, with durations 7 and 30
    // and a selection of 30, the second option is picked; with no options the result is null.
    for (addOn in addOnOptions) {
        if (addOn.duration == selectedOptionId) return addOn
    }
    return addOnOptions.firstOrNull()
}
