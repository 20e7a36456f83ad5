/*
 * On click, sends the row label to openPicker. The cast to RefineRowData throws for any other
 * source.
 */
package com.drarotor.au.app.refinesearches.ui.views

import app.refinesearch.models.RefineRowData
import app.refinesearch.models.RefineSource

class RowPickerClick(private val openPicker: (String) -> Unit,
                     private val refineSource: RefineSource): () -> Unit{
    override fun invoke() {
        openPicker.invoke((refineSource as RefineRowData).label)
    }
}
