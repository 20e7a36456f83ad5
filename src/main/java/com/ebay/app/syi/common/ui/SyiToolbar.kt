/*
 * Draws a bordered top app bar with a Lato-font title and an optional navigation icon that fires
 * ClearEvent into the given EventFlow. A second composable stacks that bar above a progress bar.
 */
package com.ebay.app.syi.common.ui

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ebay.app.syi.adform.ui.events.ClearEvent
import com.ebay.app.syi.adform.ui.events.EventFlow
import com.velderex.uicomponents.R
import adform.ui.common.IconUsingResource
import adform.ui.common.Typography
import app.theme.ThemeAccessors
import app.motors.TopProgressBar

@Composable
fun SyiToolbar(flow: EventFlow?, title: String, backgroundColor: Color = colorResource(R.color.global_element_background_base), navIcon: Int? = R.drawable.ic_back_arrow_black) {
    TopAppBar(
        title = {Text(text = title, fontSize = 20.sp, fontFamily = Typography.latoFont) },
        modifier = Modifier.border(1.dp, ThemeAccessors.iconColors.outline),
        navigationIcon = {
            navIcon?.let { navId ->
                IconButton(onClick = { flow?.fireEvent(ClearEvent) }) {
                    IconUsingResource(navId)
                }
            }
        },
        backgroundColor = backgroundColor,
    )
}

@Composable
fun SyiToolbarWithProgress(flow: EventFlow?, title: String, progress: Float?) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Uses the default background and back-arrow icon. A null progress hides the progress bar,
        // so the column holds only the toolbar.
        SyiToolbar(flow, title)
        if (progress != null) {
            TopProgressBar(progress)
        }
    }
}
