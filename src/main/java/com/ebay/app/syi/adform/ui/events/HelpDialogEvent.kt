/*
 * Data class; two events are equal when their HelpViewData values are equal.
 */
package com.ebay.app.syi.adform.ui.events

import com.ebay.app.syi.feature.components.addon.helpdialog.HelpViewData

data class HelpDialogEvent(val helpViewData: HelpViewData) : UiEvent
