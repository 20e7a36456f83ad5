/*
 * Holds the dropdown's label and the year options it lists, in order.
 */
package com.ebay.app.domain.vip.ui.views.financecalculator

data class YearSelectionDropdownComponent(
    val label: String,
    val yearSelectionList: List<YearSelectionDropdownItem>
)
