/*
 * Passes each entered maximum price straight to setMaxPrice on the view model.
 */
package com.drarotor.au.app.refinesearches.ui.views

import com.drarotor.au.app.refinesearches.ui.viewmodels.RefineViewModel

class ModelTextChangeAltTwo(private val viewModel: RefineViewModel): (String) -> Unit{
    override fun invoke(p1: String) {
        viewModel.setMaxPrice(p1)
    }
}
