package com.ebay.app.syi.adform.ui.events

import app.syi.fielditem.UrlParameterInfo
import com.ebay.app.syi.adform.viewmodel.viewdata.validation.VerifyStatus

/**
 * uiId is matched against a TextViewData's viewData.id in updateStatus.
 */
data class BackendValidationEvent(
    val uiId: String,
    val parameterInfo: UrlParameterInfo,
    val verifyStatus: VerifyStatus,
    val text: String,
) : UiEvent
