package com.ebay.app.syi.feature.components.bundle

import com.ebay.app.syi.adform.ui.events.UiEvent
import com.ebay.app.syi.feature.components.bundle.option.BundleOptionViewData

/**
 * Fired when a purchasable bundle option is picked; carries the picked option.
 */
data class BundleOptionEvent(val option: BundleOptionViewData) : UiEvent
