/*
 * Draws a full-width rounded card that invites the user to get an instant cash offer on a car,
 * with a headline and button on the left and car artwork on the right. The button passes clicks
 * straight to the caller's onButtonClick, so the banner holds no state of its own and the caller
 * decides what a click does.
 */
package com.ebay.app.syi.common.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import app.theme.TextStyleGroupA
import app.theme.ThemeAccessors
import app.ui.buttons2.ButtonSecondary

import com.ebay.app.syi.R

@Composable
fun InstantCashOfferBanner(onButtonClick: () -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        backgroundColor = ThemeAccessors.shapeScheme.cardBackground,
    ) {
        // The end padding is zero so the artwork can reach the card edge, while the car image adds
        // its own 16dp end padding.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 28.dp, end = 0.dp, bottom = 28.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The column has no weight, so the row measures it first, and the text and button
            // widths decide how much room is left for the artwork.
            Column(
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // The explicit line break always splits the headline after "Cash".
                Text(
                    text = "Get an Instant Cash\nOffer on your car",
                    style = TextStyleGroupA.textStyleA.copy(color = ThemeAccessors.textColors.primary),
                )
                ButtonSecondary(
                    onClick = { onButtonClick() },
                    text = "Make me an offer",
                    enabled = true
                )
            }

            // fillMaxWidth here takes only the width left after the column, and each image's own
            // align modifier overrides the Box's centre alignment.
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                // The scribble is drawn first, so the car image is painted over it where they
                // overlap, and it sits at the start of the remaining space.
                Image(
                    painter = painterResource(id = R.drawable.scribble_new),
                    contentDescription = "scribble image",
                    modifier = Modifier
                        .align(Alignment.CenterStart),
                    contentScale = ContentScale.Fit
                )
                // A null contentDescription marks the car as decorative; it is fixed at 130 by
                // 80dp and pinned to the bottom end, 16dp in from the edge.
                Image(
                    painter = painterResource(id = R.drawable.img_suv_car),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(end = 16.dp)
                        .width(130.dp)
                        .height(80.dp)
                        .align(Alignment.BottomEnd),
                )
            }
        }
    }
}
