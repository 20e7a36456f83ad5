/*
 * One dropdown option: label is shown, value goes to the selection callback.
 */
package com.ebay.app.domain.vip.ui.views.financecalculator

data class YearSelectionDropdownItem(
    val label: String,
    val value: String
)
