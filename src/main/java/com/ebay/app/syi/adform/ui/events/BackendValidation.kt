/*
 * Moves the backend-validation status of the first matching text field in the form tree forward
 * one step, based on the event's status.
 */
package com.ebay.app.syi.adform.ui.events

import app.syi.fielditem.FormField
import adform.viewdata.TextViewData
import com.ebay.app.syi.adform.viewmodel.findFirstOfType
import com.ebay.app.syi.adform.viewmodel.viewdata.validation.VerifyStatus

fun BackendValidationEvent.updateStatus(root: FormField?) {
    root ?: return
    findFirstOfType(TextViewData::class, root) { matchesUiId(it) }?.let {
        // None becomes Loading and Loading becomes Verified; any other event status changes
        // nothing.
        when (verifyStatus) {
            VerifyStatus.None -> it.backendValidation?.status = VerifyStatus.Loading
            VerifyStatus.Loading -> it.backendValidation?.status = VerifyStatus.Verified
            else -> {}
        }
    }
}

private fun BackendValidationEvent.matchesUiId(it: TextViewData): Boolean =
        it.backendValidation != null && it.viewData.id == this.uiId
