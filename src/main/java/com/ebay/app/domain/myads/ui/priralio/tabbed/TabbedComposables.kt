/*
 * Holds one shared camera icon composable, so every caller invokes the same lambda instance. It
 * draws the camera drawable at 28 dp. Color.Unspecified turns off tinting, so the drawable keeps
 * its own colors instead of taking the theme's content color.
 */
package com.ebay.app.domain.myads.ui.priralio.tabbed

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.ebay.app.domain.myads.R

object TabbedComposables {
    // Reusable camera icon composable
    val cameraIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.camera),
            contentDescription = "Camera",
            modifier = Modifier.size(28.dp),
            tint = Color.Unspecified // Keeps the drawable's own colors
        )
    }
}
