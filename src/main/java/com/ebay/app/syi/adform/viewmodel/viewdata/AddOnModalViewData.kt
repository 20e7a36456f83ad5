/*
 * Describes an add-on modal field that renders as a help dialog and carries no form value:
 * valueAsObject is always null and setValue discards its argument.
 */
package com.ebay.app.syi.adform.viewmodel.viewdata

import android.annotation.SuppressLint
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import com.ebay.app.syi.adform.ui.events.EventFlow
import com.ebay.app.syi.feature.common.model.FeatureStatus
import com.ebay.app.syi.feature.components.addon.helpdialog.AddOnHelp
import com.ebay.app.syi.feature.components.addon.helpdialog.AddOnModalHelpDialog
import com.ebay.app.syi.feature.components.addon.viewmodel.AddOnOption
import viewdata.CommonViewData
import viewdata.ViewData

internal data class AddOnModalViewData(
    override val commonViewData: CommonViewData,
    val status: FeatureStatus,
    val addOnType: String,
    val addOnHelp: AddOnHelp?,
    val sellingOption: AddOnOption?
): ViewData {
    override val valueAsObject: Any?
        get() = null
    /**
     * Compose state, so readers of helpDialogShown recompose whenever it is set; it starts as
     * false.
     */
    private val helpShown = mutableStateOf(false)
    var helpDialogShown: Boolean
        get() = helpShown.value
        set(value) {
            helpShown.value = value
        }

    @SuppressLint("ComposableNaming")
    @Composable
    override fun render(eventFlow: EventFlow) {
        // The event flow is not passed on; the dialog receives this whole object instead.
        AddOnModalHelpDialog(this)
    }

    override fun setValue(v: Any?) {
    }
}
