/*
 * Handles a chosen value by writing search parameters built by the search view model into the
 * refine view model, then dismisses and refreshes.
 */
package com.ebay.app.srp.ui.views.chips

import com.ebay.app.srp.ui.viewmodels.SearchViewModel
import com.drarotor.au.app.refinesearches.ui.viewmodels.RefineViewModel

/**
 * Updates the refine row with the selected value and dismisses the dialog.
 */
internal class ChipsSelectAndDismiss(
    private val refineViewModel: RefineViewModel,
    private val viewModel: SearchViewModel,
    private val attributeName: String,
    private val onDismiss: (Boolean) -> Unit,
    private val onRefresh: () -> Unit,
) : (String) -> Unit {

    override fun invoke(value: String) {
        refineViewModel.setSearchParameters(viewModel.updateAttribute(value, attributeName))
        // Dismissal comes after the parameters are set.
        onDismiss(true)
        onRefresh()
    }
}
