package com.drarotor.au.app.refinesearches.ui.views

import app.refinesearch.models.RefineRowData
import app.refinesearch.models.RefineSource
import com.drarotor.au.app.refinesearches.ui.viewmodels.RefineViewModel

class ModelAddressChange(private val viewModel: RefineViewModel,
                         private val attributeName: String,
                         private val dependentAttributeName: String,
                         private val refineSource: RefineSource): (String, String) -> Unit {
    /**
     * The callback receives the dependent value first. setDependentAttribute takes the
     * attribute value first, so the two are swapped here. A non-RefineRowData source throws on the
     * cast.
     */
    override fun invoke(dependentAttributeValue: String, attributeValue: String) {
        viewModel.setDependentAttribute(attributeValue, dependentAttributeValue, attributeName, dependentAttributeName, (refineSource as RefineRowData).label)
    }
}
