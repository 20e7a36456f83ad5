/*
 * Data class pairing stage data with progress and error flag; equal when all three match.
 */
package com.ebay.app.syi.adform.ui.events

import adform.viewdata.LengthValidationStageData

data class LengthValidationEvent(
    val lengthValidationStageData: LengthValidationStageData,
    val progress: Float,
    val isError: Boolean
) : UiEvent
