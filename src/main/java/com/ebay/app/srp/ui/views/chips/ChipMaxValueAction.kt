/*
 * A (String) -> Unit that forwards each received value unchanged to the view model's setMaxPrice.
 */
package com.ebay.app.srp.ui.views.chips

import com.ebay.app.srp.ui.viewmodels.SearchViewModel

class ChipMaxValueAction(
    private val viewModel: SearchViewModel,
) : (String) -> Unit {
    override fun invoke(value: String) {
        viewModel.setMaxPrice(value)
    }
}
