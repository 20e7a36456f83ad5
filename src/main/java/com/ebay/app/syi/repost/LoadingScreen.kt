/*
 * Draws a dark gray circular progress indicator centered in all available space.
 */
package com.ebay.app.syi.repost

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

@Composable
fun LoadingScreen() {
    // fillMaxSize lets the Box take all of the parent's space, so Center alignment puts the
    // spinner in the middle of the screen.
    Box(modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = Color.DarkGray)
    }
}
