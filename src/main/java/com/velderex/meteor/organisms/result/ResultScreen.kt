/*
 * Builds a full-screen result page in Jetpack Compose. It has a close button on top, a main action
 * button at the bottom, and a centered illustration, title and description between them, with an
 * optional bordered notice near the end. resultScreen passes its two callbacks straight to the
 * top-bar and bottom-bar buttons and picks the illustration by matching iconDescription. It hands
 * the notice to the public showDisclosure, which forwards to the private drawDisclosure. No state
 * is held, so each recomposition renders purely from the parameters.
 */
package com.velderex.meteor.organisms.result

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import app.icons.MeteorIcons
import app.icons.Close
import app.icons.TimeClockCircle
import ui.bottombutton.BottomButton
import app.ui.buttons2.ComponentSize
import app.ui.buttons2.IconButton
import app.ui.colors.ThemeTokenGroupB
import app.ui.colors.ThemeTokenGroupL
import app.ui.colors.defaultDisclosureColorOne
import app.ui.colors.defaultDisclosureColorThree
import app.ui.fonts.BodyTextStyles
import app.ui.fonts.FootnoteTextStyles
import app.ui.fonts.TitleStyles
import com.velderex.uicomponents.R
import illustrations.IllustrationDefaults
import illustrations.getItemSold
import illustrations.getRatingSuccessfully

@Composable
private fun drawDisclosure(text: String) {
    val borderWidth = 1.dp
    // The same value serves as the corner radius in dp and as the gap between icon and text, so
    // changing it changes both.
    val corners = 8f

    // One color drives the border, the icon tint and the text color, so the three always match.
    val borderColor = ThemeTokenGroupL.defaultDisclosureColorThree

    // Modifier order matters here: padding comes last, so the 16dp inset sits inside both the
    // border and the background. The background reuses the border's shape so its fill does not
    // spill past the rounded corners.
    Row(
        modifier = Modifier
            .border(
                width = borderWidth,
                color = borderColor,
                shape = RoundedCornerShape(corners.dp)
            )
            .fillMaxWidth()
            .background(
                color = ThemeTokenGroupB.defaultDisclosureColorOne,
                shape = RoundedCornerShape(corners.dp)
            )
            .padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(corners.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            imageVector = MeteorIcons.TimeClockCircle,
            contentDescription = "Info",
            modifier = Modifier.size(20.dp),
            tint = borderColor
        )
        Text(
            text = text,
            color = borderColor,
            style = FootnoteTextStyles.getRegular()
        )
    }
}

/**
 * Public entry point for the notice box, used by resultScreen and callable on its own.
 */
@Composable
fun showDisclosure(text: String) {
    drawDisclosure(text)
}

@Composable
fun resultScreen(
    mainButtonEnabled: Boolean,
    title: String,
    description: String,
    buttonText: String,
    iconDescription: String,
    disclosureText: String? = null,
    onClose: () -> Unit,
    onAction: () -> Unit
) {
    // navigationBarsPadding lifts the whole scaffold, including the bottom button, clear of the
    // system navigation bar.
    Scaffold(
        modifier = Modifier.navigationBarsPadding(),
        topBar = {
            Box(
                Modifier.padding(start = 16.dp, top = 40.dp)
            ) {
                IconButton(
                    onClick = onClose,
                    contentDescription = "Close",
                    icon = MeteorIcons.Close,
                    size = ComponentSize.Small
                )
            }
        },
        bottomBar = {
            BottomButton(
                buttonText = buttonText,
                enabled = mainButtonEnabled,
                onClick = onAction
            )
        }
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .padding(horizontal = 16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // This weight and the 2.16 weight below split the free vertical space. For example,
            // 1.76 / (1.76 + 2.16) ≈ 45% goes above the illustration and about 55% below the
            // description, so the block sits a little above center.
            Spacer(modifier = Modifier.weight(1.76f))
            //Icon
            Box(
                modifier = Modifier,
                contentAlignment = Alignment.Center
            ) {
                // iconDescription is both the accessibility text and the selector. Only these two
                // exact strings pick a custom illustration, and any other value falls back to the
                // green tick drawable.
                Image(
                    imageVector = when (iconDescription) {
                        "Item sold illustration" -> IllustrationDefaults.getItemSold()
                        "Rating successfully submitted illustration" -> IllustrationDefaults.getRatingSuccessfully()
                        else -> ImageVector.vectorResource(id = R.drawable.ic_green_tick)
                    },
                    contentDescription = iconDescription,
                    modifier = Modifier.size(128.dp)
                )
            }
            Spacer(modifier = Modifier.height(24.dp))
            Text(
                text = title,
                modifier = Modifier.padding(vertical = 8.dp),
                textAlign = TextAlign.Center,
                style = TitleStyles.getBoldTitleSmall()
            )
            Text(
                text = description,
                modifier = Modifier.padding(horizontal = 32.dp),
                textAlign = TextAlign.Center,
                style = BodyTextStyles.getRegular()
            )
            Spacer(modifier = Modifier.weight(2.16f))
            // With a null disclosureText no notice is drawn, but the 24dp spacer after it still
            // keeps the gap above the bottom bar.
            disclosureText?.let { showDisclosure(it) }
            Spacer(modifier = Modifier.height(24.dp))
        }
    }
}
