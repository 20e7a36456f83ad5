package com.ebay.app.domain.myads.ui.priralio.banner

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import app.ui.buttons2.ButtonSizes
import priralio.ui.PriraLioEvent
import textfit.TextFitChecker

@Composable
fun BannerContainer(handler: (PriraLioEvent) -> Unit) {
    // Shared by both layouts, so either one sends the same CarOfferClicked event.
    fun click() {
        handler(PriraLioEvent.CarOfferClicked)
    }

    // Must match the button label text, or the fit check measures different text.
    val buttonText = "Make me an offer"
    val horizontalPadding = 16.dp
    BoxWithConstraints {
        // Width left for the label after the horizontal spacer, the car image and 16dp padding on each
        // side.
        val availableWidth = maxWidth - (HorizontalSpacer + carImageWidth + horizontalPadding * 2)
        // Use the compact layout when the button label does not fit beside the car image
        if (TextFitChecker.exceedsWidth(
                buttonText,
                availableWidth,
                ButtonSizes.Small.textStyle(),
            )
        ) {
            SmallScreenCarCashOfferBanner(
                onOfferClick = ::click,
            )
        } else {
            CarCashOfferBanner(
                onOfferClick = ::click,
            )
        }
    }
}
