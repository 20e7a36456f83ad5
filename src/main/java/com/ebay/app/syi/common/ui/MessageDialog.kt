/*
 * Shows a modal dialog with a title, a message and a tappable "OK" label. Tapping OK and the
 * dialog's own dismiss request both call the same onDismissRequest callback. The caller therefore
 * decides visibility: the dialog stays on screen until the caller stops composing it. Light gray
 * bands separate the title, the message and the OK row.
 */
package com.ebay.app.syi.common.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import adform.ui.common.Typography
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.Text
import theme.AppTheme
import app.theme.ThemeAccessors

@Composable
fun MessageDialog(
    title: String,
    content: String,
    modifier: Modifier = Modifier,
    onDismissRequest: () -> Unit
) {
    // Nothing here hides the dialog itself, so onDismissRequest has to remove MessageDialog from
    // composition for it to close.
    Dialog(onDismissRequest = onDismissRequest) {
        // Wraps the dialog body in the app theme, which supplies the accent color read for the OK
        // label.
        AppTheme {

                // The caller's modifier comes first, so its effects apply before the width
                // fraction, the clip, the background and the padding. Clipping before the
                // background keeps the white fill inside the 4 dp rounded corners.
                // fillMaxWidth(0.95f) takes 95% of the width the dialog allows.
                Column(
                    modifier
                        .fillMaxWidth(0.95f)
                        .clip(RoundedCornerShape(4.dp))
                        .background(Color.White)
                        .padding(horizontal = 16.dp, vertical = 24.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    //Title
                    Text(
                        text = title,
                        fontSize = 20.sp
                    )

                    // A 16 dp thickness draws a solid gray band rather than a thin line. It spans
                    // the column's width inside the 16 dp horizontal padding.
                    Divider(
                        color = Color.LightGray,
                        thickness = 16.dp
                    )

                    //The content
                    Text(
                        text = content,
                        fontSize = Typography.textSizeLarge,
                        fontFamily = Typography.latoFont
                    )

                    // This is the same band, placed between the message and the OK row. The row
                    // uses Arrangement.Start, so OK sits at the left edge.
                    Divider(
                        color = Color.LightGray,
                        thickness = 16.dp
                    )

                    //The "OK" button
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        //"OK"
                        Text(
                            text = "OK",
                            modifier = Modifier
                                .clickable { onDismissRequest() },
                            fontSize = Typography.textSizeLarge,
                            fontFamily = Typography.latoFont,
                            color = ThemeAccessors.elevationScheme.accent
                        )
                    }
                }
            }
        }

    }
