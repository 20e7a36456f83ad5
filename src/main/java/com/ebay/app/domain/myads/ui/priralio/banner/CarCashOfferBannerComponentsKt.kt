/*
 * Builds the two layouts of a car cash-offer banner from shared pieces: a bold title, a small
 * secondary button and a car drawing over a faint scribble. CarCashOfferBanner stacks the title
 * and button in a column beside the image. SmallScreenCarCashOfferBanner keeps only the title
 * beside the image and puts a full-width button underneath. Both pass one click callback to the
 * button. BannerContainer reads the image width and horizontal spacer to choose a layout.
 */
package com.ebay.app.domain.myads.ui.priralio.banner

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.ui.buttons2.ButtonSecondary
import app.ui.buttons2.ButtonSizes
import app.ui.colors.CopyColors
import app.ui.fonts.Bold
import app.ui.fonts.BodyTextScope
import com.ebay.app.domain.myads.R

/**
 * With the 8dp spacer and 16dp padding per side, the row gives up 208dp, leaving 152dp for text on
 * a 360dp-wide screen.
 */
val carImageWidth = 168.dp

/** Gap between the title and the button. */
val VerticalSpacer = 8.dp

/** Gap between the text column and the car image. */
val HorizontalSpacer = 8.dp

/**
 * Width comes only from the passed modifier, unlike the small-screen variant, which forces full
 * width.
 */
@androidx.compose.runtime.Composable
fun BannerButton(onOfferClick: () -> Unit, modifier: Modifier = Modifier) {
    ButtonSecondary(
        onClick = onOfferClick,
        modifier = modifier,
        text = "Make me an offer",
        sizes = ButtonSizes.Small
    )
}

@androidx.compose.runtime.Composable
fun BannerCarImage() {
    // Both drawings are centred in the fixed-width box; the car is drawn last, so it sits on top
    // of the scribble.
    Box(
        modifier = Modifier.width(carImageWidth),
        contentAlignment = Alignment.Center
    )  {
        // Scribble at 20% opacity, shifted down by its larger top padding.
        Icon(
            painterResource(R.drawable.scribble),
            contentDescription = "Scribble",
            modifier = Modifier
                .padding(top = 28.dp, bottom = 8.dp)
                .alpha(0.2f),
            tint = CopyColors.getDefaultCopyColor()
        )
        // The 24dp side padding limits the car to at most 120dp of the 168dp box.
        Image(
            painter = painterResource(R.drawable.car),
            contentDescription = "Car image",
            modifier = Modifier
                .padding(horizontal = 24.dp),
            contentScale = ContentScale.FillWidth
        )
    }
}

@androidx.compose.runtime.Composable
fun BannerTitle() {
    androidx.compose.material.Text(
        text = "Get an Instant Cash Offer on your car",
        color = CopyColors.getDefaultCopyColor(),
        style = BodyTextScope.Bold
    )
}

/**
 * Same label and size as BannerButton, but always stretched across its column.
 */
@androidx.compose.runtime.Composable
fun SmallScreenBannerButton(onOfferClick: () -> Unit, modifier: Modifier = Modifier) {
    app.ui.buttons2.ButtonSecondary(
        onClick = onOfferClick,
        modifier = modifier.fillMaxWidth(),
        text = "Make me an offer",
        sizes = ButtonSizes.Small
    )
}

/** The banner with the title and button beside the car image. */
@androidx.compose.runtime.Composable
fun CarCashOfferBanner(onOfferClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A weight of 1 gives the text column all the width the spacer and image leave.
        Column(modifier = Modifier.weight(1f)) {
            BannerTitle()
            Spacer(modifier = Modifier.height(VerticalSpacer))
            BannerButton(onOfferClick)
        }
        Spacer(modifier = Modifier.width(HorizontalSpacer))
        BannerCarImage()
    }
}

/** The compact banner for narrow screens: title beside the car image, a full-width button below. */
@androidx.compose.runtime.Composable
fun SmallScreenCarCashOfferBanner(onOfferClick: () -> Unit) {
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The title gets the weight here, so it wraps beside the image while the button below
            // spans the padded width.
            Box(modifier = Modifier.weight(1f)) { BannerTitle() }
            Spacer(modifier = Modifier.width(HorizontalSpacer))
            BannerCarImage()
        }
        Spacer(modifier = Modifier.height(VerticalSpacer))
        SmallScreenBannerButton(onOfferClick)
    }
}
