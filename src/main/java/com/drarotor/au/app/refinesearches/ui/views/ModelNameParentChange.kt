/*
 * Forwards a (name, parent) callback to setDependentAttribute. The parent goes first as the
 * attribute value and the name second as the dependent value, followed by both attribute names and
 * the row label. The cast to RefineRowData throws for any other source.
 */
package com.drarotor.au.app.refinesearches.ui.views

import app.refinesearch.models.RefineRowData
import app.refinesearch.models.RefineSource
import com.drarotor.au.app.refinesearches.ui.viewmodels.RefineViewModel

class ModelNameParentChange(private val viewModel: RefineViewModel,
                            private val attributeName: String,
                            private val dependentAttributeName: String,
                            private val refineSource: RefineSource): (String, String) -> Unit{
    override fun invoke(name: String, parent: String) {
        viewModel.setDependentAttribute(parent, name, attributeName, dependentAttributeName, (refineSource as RefineRowData).label)
    }
}
