/*
 * Shows a full-size progress spinner in a brand colour, centred in its space, while visible is
 * true, and draws nothing when it is false.
 */
package com.ebay.app.syi.common.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.colorResource

import com.velderex.uicomponents.R

@Composable
fun LoadingIndicator(visible: Boolean) {
    if (visible) {
        // The Unit key keeps the same no-op pointer handler across recompositions instead of
        // restarting it.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .pointerInput(Unit, NoOpPointerInputHandler),
            contentAlignment = Alignment.Center,
        ) {
            CircularProgressIndicator(color = colorResource(id = R.color.horizontal_brand_primary_dark))
        }
    }
}
