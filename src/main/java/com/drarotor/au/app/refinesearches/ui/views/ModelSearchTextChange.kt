/*
 * Passes each chosen drop-down label straight to setAdType on the view model.
 */
package com.drarotor.au.app.refinesearches.ui.views

import com.drarotor.au.app.refinesearches.ui.viewmodels.RefineViewModel

class ModelSearchTextChange(private val viewModel: RefineViewModel): (String) -> Unit{
    override fun invoke(p1: String) {
        viewModel.setAdType(p1)
    }
}
