/*
 * Draws a drag-handle bar centred at the top, then a fixed "T&Cs" title and the tcString body
 * below it. The body scrolls vertically, and tapping it copies the whole text to the clipboard.
 * The clipboard write is a suspending call, so it runs in a coroutine scope remembered with this
 * composable.
 */
package com.ebay.app.domain.vip.ui.views.screens

import android.content.ClipData
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.platform.ClipEntry
import androidx.compose.ui.platform.LocalClipboard
import androidx.compose.ui.unit.dp
import app.theme.TextStyleGroupA
import app.theme.TextStyleGroupH
import kotlinx.coroutines.launch

@Composable
fun DisplayTCModal(tcString: String, hideModal: () -> Unit) {
    // The clipboard is read here during composition because a composition local cannot be read
    // inside the click lambda or the coroutine.
    val localClipboard = LocalClipboard.current
    // This scope is tied to this composable, so a copy still running when the composable leaves
    // composition is cancelled.
    val scope = rememberCoroutineScope()

    Box(
        modifier = Modifier
            .padding(top = 20.dp, bottom = 60.dp)
            .fillMaxWidth()
            .wrapContentHeight(),
        contentAlignment = Alignment.TopCenter
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Canvas(
                modifier = Modifier
                    .size(36.dp)
                    .align(Alignment.CenterHorizontally)
            ) {
                // Only the width and the mid-height are used, so the handle is a line the full
                // 36dp wide. The 15f stroke is in pixels, not dp, so its thickness changes with
                // screen density.
                val widthOfCanvas = size.width
                val heightOfCanvas = size.height

                // Drag handle line across the middle of the canvas
                drawLine(
                    start = Offset(0f, heightOfCanvas / 2),
                    end = Offset(widthOfCanvas, heightOfCanvas / 2),
                    color = Color(0xFFE2DED8),
                    strokeWidth = 15f,
                    cap = StrokeCap.Round
                )
            }

            // Remembering the scroll state keeps the scroll position across recompositions. It
            // scrolls only the body text, so the title stays in place.
            val scrollState = rememberScrollState()

            Column(
                modifier = Modifier.padding(
                    horizontal = 20.dp,
                    vertical = 16.dp
                )
            ) {
                Text(
                    text = "T&Cs",
                    style = TextStyleGroupA.textStyleA
                )

                Text(
                    modifier = Modifier
                        .padding(top = 20.dp)
                        .verticalScroll(scrollState)
                        .clickable {
                            scope.launch {
                                // Copies the full tcString under the clip label "T&Cs".
                                localClipboard.setClipEntry(ClipEntry(ClipData.newPlainText("T&Cs", tcString)))
                            }
                        },
                    text = tcString,
                    style = TextStyleGroupH.textStyleB
                )
            }
        }
    }
}
