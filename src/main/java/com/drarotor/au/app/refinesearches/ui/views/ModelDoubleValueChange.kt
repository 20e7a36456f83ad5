/*
 * Sends each update to setRangeAttribute as both range ends, so "5" sets the start and end to "5",
 * under the fixed attribute name.
 */
package com.drarotor.au.app.refinesearches.ui.views

import com.drarotor.au.app.refinesearches.ui.viewmodels.RefineViewModel

class ModelDoubleValueChange(private val viewModel: RefineViewModel,
                             private val attributeName: String): (String) -> Unit{
    override fun invoke(updateValue: String) {
        viewModel.setRangeAttribute(updateValue, updateValue, attributeName)
    }
}
