/*
 * Performs the same parameter update as ChipsSelectAndDismiss but never calls onDismiss; only
 * onRefresh follows the update.
 */
package com.ebay.app.srp.ui.views.chips

import com.ebay.app.srp.ui.viewmodels.SearchViewModel
import com.drarotor.au.app.refinesearches.ui.viewmodels.RefineViewModel

/**
 * Updates the refine row with the selected value without dismissing.
 */
internal class ChipsSelectValue(
    private val refineViewModel: RefineViewModel,
    private val viewModel: SearchViewModel,
    private val attributeName: String,
    private val onRefresh: () -> Unit,
) : (String) -> Unit {

    override fun invoke(value: String) {
        refineViewModel.setSearchParameters(viewModel.updateAttribute(value, attributeName))
        onRefresh()
    }
}
