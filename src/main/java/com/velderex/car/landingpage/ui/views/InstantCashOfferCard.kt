/*
 * Draws a card that promotes an instant cash offer, with a branding image, a car picture overlaid
 * by a scribble, a title and a full-width pill-shaped button. By default the view model and the
 * sell-car actions come from Koin, and callers may pass their own instead. A tap hands the
 * composition's Context to SellYourCarActions.openInstantCashOffer and then tells the view model
 * the screen closed. The button label comes from InstantCashOfferSingletons, which points at
 * MakeOfferButtonLambda.
 */
package com.velderex.car.landingpage.ui.views

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.cars.CarsLandingViewModel
import com.velderex.car.landingpage.R
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import sellcar.SellYourCarActions
import app.theme.ThemeAccessors
import theme.TitleTextStyles

/**
 * The caller's modifier goes only on the outer Card. The card's own 10dp horizontal and 5dp
 * vertical padding is appended after it.
 */
@Composable
fun InstantCashOfferCard(
    modifier: Modifier = Modifier,
    viewModel: CarsLandingViewModel = koinViewModel(),
    actions: SellYourCarActions = koinInject(),
) {
    // The context is read here during composition because CompositionLocals can't be read inside
    // the click lambda, which is not composable. The lambda captures this value.
    val context = LocalContext.current

    Card(
        modifier = modifier.padding(horizontal = 10.dp, vertical = 5.dp),
        shape = RoundedCornerShape(size = 8.dp),
        backgroundColor = ThemeAccessors.backgroundColors.surface,
    ) {

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start
        ) {

            Image(
                painter = painterResource(id = R.drawable.gumtree_cars_branding),
                contentDescription = "",
                modifier = Modifier.padding(20.dp)
            )

            // The Box lets the two images overlap. The car is centred at a fixed 152 by 90dp, and
            // the scribble is pinned to the bottom-end corner at its own size.
            Box(modifier = Modifier.fillMaxWidth()) {
                Image(
                    painter = painterResource(id = R.drawable.img_suv_car),
                    contentDescription = "",
                    modifier = Modifier.align(Alignment.Center).size(width = 152.dp, height = 90.dp)
                )
                Image(
                    painter = painterResource(id = R.drawable.scribble),
                    contentDescription = "",
                    modifier = Modifier.align(Alignment.BottomEnd)
                )
            }

            // This padded inner column keeps the title and button 20dp in from the card edges, the
            // same as the branding image's padding.
            Column(
                modifier = Modifier.padding(20.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    "Get an Instant Cash Offer on your car",
                    color = ThemeAccessors.textColors.primary,
                    style = TitleTextStyles.title,
                )
                // Each tap runs both calls, first opening the offer and then tracking the close.
                // RoundedCornerShape clamps the 100dp radius to half the button's height, so the
                // ends are fully round. buttonColors fills the background, which a TextButton
                // otherwise leaves transparent.
                TextButton(
                    onClick = {
                        actions.openInstantCashOffer(context)
                        viewModel.trackScreenClosed()
                    },
                    modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
                    shape = RoundedCornerShape(size = 100.dp),
                    border = BorderStroke(1.dp, Color(0xFF130D14)),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = ThemeAccessors.buttonColors.background,
                        contentColor = ThemeAccessors.textColors.primary,
                    ),
                    content = InstantCashOfferSingletons.`getMakeOfferLambda-974226976`,
                )
            }
        }
    }

}
