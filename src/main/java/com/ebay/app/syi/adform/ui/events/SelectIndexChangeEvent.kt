/*
 * Data class; selectedKey may be null, and equality compares both fields together.
 */
package com.ebay.app.syi.adform.ui.events

import app.syi.fielditem.CommonViewData

data class SelectIndexChangeEvent(val commonViewData: CommonViewData, val selectedKey: String?) : UiEvent
