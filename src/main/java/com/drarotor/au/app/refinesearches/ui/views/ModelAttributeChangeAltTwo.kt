/*
 * Forwards each selected string to setAttribute with the fixed attribute name, exactly as
 * ModelAttributeChange does, for searchable lists.
 */
package com.drarotor.au.app.refinesearches.ui.views

import com.drarotor.au.app.refinesearches.ui.viewmodels.RefineViewModel

class ModelAttributeChangeAltTwo(private val viewModel: RefineViewModel,
                           private val attributeName: String): (String) -> Unit{
    override fun invoke(p1: String) {
        viewModel.setAttribute(p1, attributeName)
    }
}
