/*
 * Renders a modal account-deletion outcome dialog with an icon, a centered title and message, an
 * optional numbered list, and up to two text actions. Each list entry is drawn by NumberedTextRow,
 * which shows the 1-based number in an accent circle beside its text. Both actions are pushed to
 * the right end of the bottom row.
 */
package com.ebay.app.accountdeletion.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

import theme.ActionTypography as ActionTextStyles
import theme.BodyTextStyles
import apptheme.HeadingTextStyles
import app.theme.ThemeAccessors

/**
 * A null action text leaves that action out. The left action is absent by default and has a no-op
 * handler. An empty numberedList leaves only the closing 24 dp gap between the message and the
 * actions.
 */
@Composable
fun AccountDeletionOutcomeDialog(
    icon: ImageVector,
    iconTint: Color,
    title: String,
    message: String,
    numberedList: List<String>,
    bottomCtaLeftText: String? = null,
    bottomCtaLeftAction: () -> Unit = {},
    bottomCtaRightText: String?,
    bottomCtaRightLambda: () -> Unit
) {
    // onDismissRequest does nothing, so back presses and outside taps leave the dialog shown until
    // the caller removes it from composition.
    Dialog(
        onDismissRequest = {}
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .background(ThemeAccessors.contentColors.surface, RoundedCornerShape(8.dp))
                .padding(horizontal = 16.dp, vertical = 32.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The vector's name serves as the content description for accessibility services.
            Icon(
                imageVector = icon,
                contentDescription = icon.name,
                modifier = Modifier
                    .size(36.dp)
                    .align(Alignment.CenterHorizontally),
                tint = iconTint
            )

            Spacer(modifier = Modifier.height(24.dp))

            Text(
                text = title,
                modifier = Modifier.align(Alignment.CenterHorizontally),
                style = HeadingTextStyles.regular(),
                textAlign = TextAlign.Center
            )

            Spacer(modifier = Modifier.height(24.dp))

            Text(
                text = message,
                modifier = Modifier.align(Alignment.CenterHorizontally),
                style = BodyTextStyles.regular,
                textAlign = TextAlign.Center
            )

            // Each item gets a 24 dp gap above it and a 1-based label, so a three-item list shows
            // rows numbered 1, 2 and 3.
            numberedList.forEachIndexed { index, item ->
                Spacer(modifier = Modifier.height(24.dp))
                NumberedTextRow((index + 1).toString(), item)
            }

            Spacer(modifier = Modifier.height(24.dp))

            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The weighted spacer takes all spare width, which pushes the actions to the right
                // end of the row.
                Spacer(Modifier.weight(1f))

                bottomCtaLeftText?.let {
                    Text(
                        it,
                        modifier = Modifier.clickable { bottomCtaLeftAction() },
                        style = ActionTextStyles.label
                    )
                }

                // This gap is added even when an action is missing. With no right action, the left
                // one ends 24 dp short of the edge.
                Spacer(modifier = Modifier.width(24.dp))

                bottomCtaRightText?.let {
                    Text(
                        it,
                        modifier = Modifier.clickable { bottomCtaRightLambda() },
                        color = ThemeAccessors.elevationScheme.accent,
                        style = ActionTextStyles.label
                    )
                }
            }
        }
    }
}

/**
 * Draws one list entry: the number centered in a 40 dp accent circle, then the text 12 dp to its
 * right.
 */
@Composable
fun NumberedTextRow(
    rowNumber: String,
    text: String
) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Box(
            Modifier
                .size(40.dp)
                .background(ThemeAccessors.elevationScheme.accent, CircleShape),
            contentAlignment = Alignment.TopStart
        ) {
            // The number uses the surface color over the accent fill, matching the dialog
            // background.
            Text(
                rowNumber,
                modifier = Modifier.align(Alignment.Center),
                color = ThemeAccessors.contentColors.surface
            )
        }
        Spacer(modifier = Modifier.width(12.dp))
        // The text is centered vertically against the 40 dp circle, while the row itself aligns
        // its children to the top.
        Text(text, modifier = Modifier.align(Alignment.CenterVertically))
    }
}
