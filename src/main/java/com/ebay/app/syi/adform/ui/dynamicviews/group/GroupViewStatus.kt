/*
 * Picks at most one status line to show under a group. A length-validation event wins first, then
 * an error message, then a plain status event. Nothing is drawn otherwise.
 */
package com.ebay.app.syi.adform.ui.dynamicviews.group

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.ebay.app.syi.adform.ui.events.LengthValidationEvent
import com.ebay.app.syi.adform.ui.events.StatusEvent
import com.ebay.app.syi.adform.ui.events.UiEvent

@Composable
fun showStatus(
    isError: Boolean,
    error: String?,
    event: UiEvent?
) {
    when {
        event is LengthValidationEvent -> {
            val validation = event.lengthValidationStageData
            showLengthResult(
                validation.hintText,
                event.progress,
                Color(validation.indicatorColor),
                Color(validation.indicatorBackgroundColor)
            )
        }
        // Reached only when the event is not a length validation, so a present error hides any
        // status event.
        isError && error != null -> showErrorIfNecessary(isError, error)
        event is StatusEvent -> {
            showBottomHint(event.status)
        }
    }
}

@Composable
private fun showErrorIfNecessary(isError: Boolean, error: String?) {
    if (isError && error != null) {
        showErrorText(error)
    }
}
