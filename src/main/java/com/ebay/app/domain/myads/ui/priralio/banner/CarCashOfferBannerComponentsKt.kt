package com.ebay.app.domain.myads.ui.priralio.banner

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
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
import app.ui.buttons2.AlertDialogConfig
import app.ui.buttons2.ButtonSecondary
import app.ui.colors.ListColors1
import app.ui.colors.TextColors1
import app.ui.colors.getDefault
import app.ui.colors.getDefaultText
import app.ui.fonts.BodyTextScope
import app.ui.fonts.getBold
import com.ebay.app.domain.myads.R

/**
 * BannerContainer also subtracts this, so changing it shifts when the compact layout is chosen.
 */
val carImageWidth = 168.dp

@androidx.compose.runtime.Composable
fun BannerButton(onOfferClick: () -> Unit, modifier: Modifier = Modifier) {
    ButtonSecondary(
        onClick = onOfferClick,
        modifier = modifier,
        text = "Make me an offer",
        colors = AlertDialogConfig.ButtonColors
    )
}

@androidx.compose.runtime.Composable
fun BannerCarImage() {
    Box(
        modifier = Modifier.width(carImageWidth),
        contentAlignment = Alignment.Center
    )  {
        // Drawn first, so the faint scribble at 20% alpha sits behind the car image in the Box.
        Icon(
            painterResource(R.drawable.scribble),
            contentDescription = "Scribble",
            modifier = Modifier
                .padding(top = 28.dp, bottom = 8.dp)
                .alpha(0.2f),
            tint = ListColors1.getDefault()
        )
        // FillWidth scales the car to the 120dp left after 24dp padding on each side of the 168dp
        // box.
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
        color = TextColors1.getDefaultText(),
        style = BodyTextScope.getBold()
    )
}

@androidx.compose.runtime.Composable
fun SmallScreenBannerButton(onOfferClick: () -> Unit, modifier: Modifier = Modifier) {
    // Stretches across the full width, unlike BannerButton, which keeps the caller's modifier as
    // given.
    app.ui.buttons2.ButtonSecondary(
        onClick = onOfferClick,
        modifier = modifier.fillMaxWidth(),
        text = "Make me an offer",
        colors = AlertDialogConfig.LoadState
    )
}
