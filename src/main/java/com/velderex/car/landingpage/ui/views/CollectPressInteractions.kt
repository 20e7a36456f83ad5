/*
 * Collects a field's interactions and reports each completed tap to the view model. It suspends
 * until the collecting coroutine is cancelled.
 */
package com.velderex.car.landingpage.ui.views

import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import app.cars.CarsLandingViewModel

suspend fun collectPressInteractions(
    interactionSource: InteractionSource,
    landingPageViewModel: CarsLandingViewModel
) {
    interactionSource.interactions.collect {
        // Press and Cancel are ignored, so a press that is dragged away does not count.
        if (it is PressInteraction.Release) {
            landingPageViewModel.onSearchInputClicked()
        }
    }
}
