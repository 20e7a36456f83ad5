/*
 * Passes each chosen price type straight to setPriceType on the view model.
 */
package com.drarotor.au.app.refinesearches.ui.views

import com.drarotor.au.app.refinesearches.ui.viewmodels.RefineViewModel

class ModelTextChangeAltThree(private val viewModel: RefineViewModel): (String) -> Unit{
    override fun invoke(p1: String) {
        viewModel.setPriceType(p1)
    }
}
