/*
 * Forwards each text entry update to setAttribute under the fixed attribute name, the same way
 * ModelAttributeChange does.
 */
package com.drarotor.au.app.refinesearches.ui.views

import com.drarotor.au.app.refinesearches.ui.viewmodels.RefineViewModel

class ModelUpdateValueChange(private val viewModel: RefineViewModel,
                             private val attributeName: String): (String) -> Unit{
    override fun invoke(updateValue: String) {
        viewModel.setAttribute(updateValue, attributeName)
    }
}
