/*
 * A (String) -> Unit that passes each chosen value to the view model's setDistance and only
 * afterwards calls onRefresh.
 */
package com.ebay.app.srp.ui.views.chips

import com.ebay.app.srp.ui.viewmodels.SearchViewModel

class ChipValueSelectedAction(
    private val viewModel: SearchViewModel,
    private val onRefresh: () -> Unit,
) : (String) -> Unit {
    override fun invoke(value: String) {
        viewModel.setDistance(value)
        onRefresh()
    }
}
