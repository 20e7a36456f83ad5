/*
 * Draws a card that invites the user to sell their car. It shows a tinted logo, a car illustration
 * with a scribble drawn over it, a headline and a full-width button. The view model and the
 * actions object come from Koin by default, and callers can pass their own. Pressing the button
 * opens the post-ad flow with the current Android Context and then notifies the view model. The
 * screen reads no state from the view model.
 */
package com.velderex.car.landingpage.ui.views

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Button
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.velderex.car.landingpage.R
import app.cars.CarsLandingViewModel
import sellcar.SellYourCarActions
import theme.TitleTextStyles
import app.theme.ThemeAccessors
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

/**
 * Both parameters default to Koin lookups. koinViewModel ties the view model to the nearest
 * ViewModelStoreOwner, and koinInject resolves the actions from the Koin graph at composition.
 */
@Composable
fun SellYourCarScreen(
    viewModel: CarsLandingViewModel = koinViewModel(),
    actions: SellYourCarActions = koinInject()
) {
    // The Context is captured during composition because CompositionLocals cannot be read inside
    // the onClick lambda, which is not composable.
    val context: Context = LocalContext.current
    Surface(
        modifier = Modifier.padding(horizontal = 10.dp, vertical = 20.dp),
        shape = RoundedCornerShape(CornerSize(8.dp)),
        color = Color(0xFFF7F4F0),
        border = BorderStroke(1.dp, Color(0xFFD4CEC5))
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // The 20 dp padding sits on the wrapping Box, so the logo keeps its fixed 129 by 24 dp
            // size inside that inset.
            Box(
                modifier = Modifier.padding(20.dp)
            ) {
                // A null content description makes accessibility services skip the logo. The tint
                // repaints it in the theme's primary text colour.
                Image(
                    painter = painterResource(id = R.drawable.gumtree_primary_black_logo),
                    contentDescription = null,
                    modifier = Modifier.size(129.dp, 24.dp),
                    colorFilter = ColorFilter.tint(color = ThemeAccessors.textColors.primary)
                )
            }

            // A Box stacks its children in order. The scribble is drawn after the centred car, so
            // it lies on top of it at the bottom-right corner.
            Box(
                modifier = Modifier.fillMaxWidth()
            ) {
                Image(
                    painter = painterResource(id = R.drawable.img_suv_car_2),
                    contentDescription = "",
                    modifier = Modifier.align(Alignment.Center).size(152.dp, 90.dp)
                )
                Image(
                    painter = painterResource(id = R.drawable.scribble),
                    contentDescription = "",
                    modifier = Modifier.align(Alignment.BottomEnd),
                    colorFilter = ColorFilter.tint(color = Color(0xFFD4CEC5))
                )
            }

            Column(
                modifier = Modifier.padding(20.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                Text(
                    text = "Ready for an upgrade? Sell your car on Tradeloft today!",
                    color = ThemeAccessors.textColors.primary,
                    style = TitleTextStyles.title
                )
                // openPostAd runs before onSellNowClicked, so if it throws, the view model is
                // never told. A 100 dp corner radius is clamped to half the button height, which
                // gives a pill shape.
                Button(
                    onClick = {
                        actions.openPostAd(context)
                        viewModel.onSellNowClicked()
                    },
                    modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
                    shape = RoundedCornerShape(100.dp),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = ThemeAccessors.actionColors.primary,
                        contentColor = ThemeAccessors.textColors.onPrimary
                    ),
                    content = {
                        Text(text = "Sell my car")
                    }
                )
            }
        }
    }
}
