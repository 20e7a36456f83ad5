/*
 * Forwards each selected string unchanged to the view model's setPriceType, usable as a (String)
 * -> Unit callback.
 */
package com.ebay.app.srp.ui.views.chips

import com.ebay.app.srp.ui.viewmodels.SearchViewModel

class ChipSelectedValueAction(
    private val viewModel: SearchViewModel,
) : (String) -> Unit {
    override fun invoke(value: String) {
        viewModel.setPriceType(value)
    }
}
