/*
 * Shows a centred circular progress indicator filling the available space while loading is true,
 * and emits nothing when it is false.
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
fun LoadingIndicator(loading: Boolean) {
    if (loading) {
        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier.fillMaxSize().pointerInput(Unit) { }
        ) {
            CircularProgressIndicator(color = colorResource(id = R.color.horizontal_brand_primary_dark))
        }
    }
}
