/*
 * Passes each entered minimum price straight to setMinPrice on the view model.
 */
package com.drarotor.au.app.refinesearches.ui.views

import com.drarotor.au.app.refinesearches.ui.viewmodels.RefineViewModel

class ModelTextChangeAlt(private val viewModel: RefineViewModel): (String) -> Unit{
    override fun invoke(p1: String) {
        viewModel.setMinPrice(p1)
    }
}
