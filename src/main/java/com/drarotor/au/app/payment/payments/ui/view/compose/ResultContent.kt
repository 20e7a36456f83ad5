/*
 * Lays out a result page as a scrolling body above a fixed button, so a long description scrolls
 * while the main action stays at the bottom.
 */
package com.drarotor.au.app.payment.payments.ui.view.compose

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.buttons2.ButtonPrimary
import app.ui.fonts.BodyTextScope
import app.ui.fonts.Bold
import app.ui.fonts.LabelTextScope
import app.ui.fonts.Regular

/**
 * A payments result page: an illustration, a title and a description, an optional disclosure
 * below them, and one main button at the foot of the page.
 */
@Composable
fun ResultContent(
    @DrawableRes drawRes: Int,
    title: String,
    description: AnnotatedString,
    mainButtonText: String,
    mainAction: () -> Unit,
    disclosureDesc: @Composable () -> Unit = {},
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A weight of 1 gives the body all the height the button leaves. Its own scroll state lets
        // it scroll within that space.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The illustration is decorative, with no content description.
            Image(painter = painterResource(drawRes), contentDescription = null)
            Text(text = title, style = LabelTextScope.Bold, textAlign = TextAlign.Center)
            Text(text = description, style = BodyTextScope.Regular, textAlign = TextAlign.Center)
            // The default emits nothing, so no gap is added for a missing disclosure.
            disclosureDesc()
            // An empty 16dp block, from 8dp of padding on each side, added after the 16dp gap. It
            // keeps the last text away from the body's bottom edge.
            Spacer(modifier = Modifier.padding(8.dp))
        }
        // Sits outside the scrolling column, so the button stays visible however long the text is,
        // with 24dp of padding around it.
        ButtonPrimary(
            onClick = mainAction,
            modifier = Modifier.padding(24.dp),
            text = mainButtonText,
        )
    }
}
