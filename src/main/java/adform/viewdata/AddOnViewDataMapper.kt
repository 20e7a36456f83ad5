/*
 * Builds AddOnModalViewData from a Component and decides whether the add-on can be used.
 * Conversion stops with null when common view data, attributes or the add-on type is missing.
 * Otherwise the field starts hidden, and its help and selling option are mapped when present.
 */
package adform.viewdata

import app.component.Component
import app.component.toComponentView
import app.viewdata.addon.toAddOnOptionViewData
import com.ebay.app.syi.adform.viewmodel.toCommonViewData
import com.ebay.app.syi.feature.common.model.FeatureStatus
import com.ebay.app.syi.feature.components.addon.helpdialog.toHelpViewData
import features.isSupportedStatus
import features.parseFeatureStatus

/**
 * An add-on without help content is never enabled, even when it is visible and its status is
 * supported.
 */
fun AddOnModalViewData.isAddOnEnabled() = addOnHelp != null && viewData.isVisible && status.isSupportedStatus

fun Component.toAddOnViewData(): AddOnModalViewData? {
    val commonViewData = toCommonViewData()
        ?: return null
    val attributes = componentAttributes
        ?: return null
    val addOnType = attributes.addOnType
        ?: return null
    // The field always starts hidden, and dependency entries that toComponentView cannot map are
    // dropped.
    val updatedCommonViewData = commonViewData.copy(
        isVisibleInit = false,
        dependencyList = dependsOnList?.mapNotNull { it.toComponentView() }
    )
    // A missing status falls back to UNKNOWN.
    val status = attributes.status?.parseFeatureStatus() ?: FeatureStatus.UNKNOWN
    // Only the first selling option is used; any others are ignored.
    return AddOnModalViewData(
        commonViewData = updatedCommonViewData,
        status = status,
        addOnType = addOnType,
        addOnHelp = attributes.addOnHelp?.toHelpViewData(),
        sellingOption = attributes.sellingOptions?.firstOrNull()?.toAddOnOptionViewData(),
    )
}
