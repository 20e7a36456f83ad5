/*
 * Composable row content that shows a prediction's full text as plain text, without the scope
 * being read.
 */
package com.drarotor.au.app.payment.checkout.ui.view.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import com.google.android.libraries.places.api.model.AutocompletePrediction

class PredictionItemContent(private val prediction: AutocompletePrediction) : @Composable (RowScope) -> Unit {

    @Composable
    override fun invoke(scope: RowScope) {
        // getFullText(null) applies no highlight style, and removeSuffix strips only an exact
        // trailing match, so "1 Main St, Perth WA, Australia" becomes "1 Main St, Perth WA".
        val fullText = prediction.getFullText(null).removeSuffix(", Australia")
        Text(text = fullText.toString())
    }
}
