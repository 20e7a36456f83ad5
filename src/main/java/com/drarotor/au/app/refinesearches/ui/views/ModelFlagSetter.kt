/*
 * Passes each switch flag straight to setRequireImages on the view model, unchanged.
 */
package com.drarotor.au.app.refinesearches.ui.views

import com.drarotor.au.app.refinesearches.ui.viewmodels.RefineViewModel

class ModelFlagSetter(private val viewModel: RefineViewModel): (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        viewModel.setRequireImages(p1)
    }
}
