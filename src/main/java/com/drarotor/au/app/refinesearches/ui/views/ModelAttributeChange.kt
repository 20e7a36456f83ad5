/*
 * Forwards each selected string to setAttribute, paired with the attribute name fixed at
 * construction, so one instance serves one attribute.
 */
package com.drarotor.au.app.refinesearches.ui.views

import com.drarotor.au.app.refinesearches.ui.viewmodels.RefineViewModel

class ModelAttributeChange(private val viewModel: RefineViewModel,
                           private val attributeName: String): (String) -> Unit{
    override fun invoke(p1: String) {
        viewModel.setAttribute(p1, attributeName)
    }
}
