/*
 * Passes each chosen slider value straight to setDistance on the view model.
 */
package com.drarotor.au.app.refinesearches.ui.views

import com.drarotor.au.app.refinesearches.ui.viewmodels.RefineViewModel

class ModelTextChange(private val viewModel: RefineViewModel): (String) -> Unit{
    override fun invoke(p1: String) {
        viewModel.setDistance(p1)
    }
}
