/*
 * Passes each switch flag straight to setNationwideShipping on the view model, unchanged.
 */
package com.drarotor.au.app.refinesearches.ui.views

import com.drarotor.au.app.refinesearches.ui.viewmodels.RefineViewModel

class ModelFlagSetterAlt(private val viewModel: RefineViewModel): (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        viewModel.setNationwideShipping(p1)
    }
}
