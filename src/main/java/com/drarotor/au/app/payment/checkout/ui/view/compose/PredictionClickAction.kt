/*
 * Click callback for one autocomplete prediction: passes the captured prediction to
 * onPredictionClick, then clears focus through the FocusManager, in that order.
 */
package com.drarotor.au.app.payment.checkout.ui.view.compose

import androidx.compose.ui.focus.FocusManager
import com.google.android.libraries.places.api.model.AutocompletePrediction

class PredictionClickAction(
    private val onPredictionClick: (AutocompletePrediction) -> Unit,
    private val prediction: AutocompletePrediction,
    private val focusManager: FocusManager
) : (() -> Unit) {

    override fun invoke() {
        onPredictionClick(prediction)
        focusManager.clearFocus()
    }
}
