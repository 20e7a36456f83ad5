/*
 * Renders a listing-expiry card: a caller-supplied modifier and a fixed outer margin wrap a
 * rounded surface that stacks an icon-and-title row, centred body text and a primary button. The
 * card holds no state; all text comes in as parameters, and a button press goes straight to
 * onRepostClick.
 */
package com.ebay.app.velbemex.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import app.ui.buttons2.ButtonPrimary

import colors.Default
import app.ui.colors.SurfaceColors

import app.ui.fonts.Bold
import app.ui.fonts.BodyTextScope
import app.ui.fonts.Regular
import app.ui.fonts.SubheadlineTextScope

import app.icons.IconScope
import app.icons.TimeAlert

/**
 * A card component that displays listing expiry information with a title, body text, and button.
 *
 * @param title The card title
 * @param bodyText The card body text describing the expiry
 * @param buttonLabel The label for the action button
 * @param modifier Modifier for styling the card
 * @param onRepostClick Callback when the repost button is clicked
 */
@Composable
fun ListingExpiryCard(
    title: String,
    bodyText: String,
    buttonLabel: String,
    modifier: Modifier = Modifier,
    onRepostClick: () -> Unit,
) {
    // The caller's modifier comes before the fixed fill and 16dp padding, so that padding acts as
    // a margin outside the coloured surface.
    Box(
        modifier =
            modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 16.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        // Background comes before padding in the chain, so the rounded surface colour also covers
        // the 16dp inner padding around the content.
        Column(
            modifier =
                Modifier
                    .background(
                        SurfaceColors.Default,
                        RoundedCornerShape(8.dp),
                    ).padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The row is only as wide as the icon and title, and the column's centre alignment
            // centres it.
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Compose clamps the 100dp corner radius to half the icon's size, so the
                // background becomes a circle or pill. Because padding follows background, that
                // shape also spans the padding.
                Icon(
                    imageVector = IconScope.TimeAlert.imageVector,
                    contentDescription = IconScope.TimeAlert.contentDescription,
                    modifier =
                        Modifier
                            .background(
                                SurfaceColors.primarySurface,
                                RoundedCornerShape(100.dp),
                            ).padding(start = 4.5.dp, top = 4.dp, end = 3.5.dp, bottom = 4.dp),
                )
                Text(
                    text = title,
                    style = BodyTextScope.Bold,
                )
            }
            // The spacers put 8dp between header and body and 16dp above the button.
            Spacer(modifier = Modifier.height(8.dp))
            // Centre alignment also applies to each wrapped line of the body text.
            Text(
                text = bodyText,
                style = SubheadlineTextScope.Regular,
                textAlign = TextAlign.Center,
            )
            Spacer(modifier = Modifier.height(16.dp))
            // fillMaxWidth fills the width the column offers, which sits inside the surface's 16dp
            // padding.
            ButtonPrimary(
                text = buttonLabel,
                onClick = onRepostClick,
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}
