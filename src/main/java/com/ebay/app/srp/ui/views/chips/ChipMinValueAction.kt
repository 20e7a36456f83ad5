/*
 * A (String) -> Unit that forwards each received value unchanged to the view model's setMinPrice.
 */
package com.ebay.app.srp.ui.views.chips

import com.ebay.app.srp.ui.viewmodels.SearchViewModel

class ChipMinValueAction(
    private val viewModel: SearchViewModel,
) : (String) -> Unit {
    override fun invoke(value: String) {
        viewModel.setMinPrice(value)
    }
}
