/*
 * Renders a promotional card that invites the user to sell their car, with the view model and
 * navigation taken from Koin unless the caller passes them. Content runs top to bottom inside one
 * bordered surface: a tinted branding image, a car illustration with a scribble drawn over it,
 * then a message and a full-width button. The current Android Context is captured when the card is
 * composed and handed to navigation when the button is clicked, after which the view model is told
 * about the click.
 */
package com.velderex.car.landingpage.ui.views

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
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
import com.velderex.uicomponents.theme.ThemeColors
import com.velderex.uicomponents.theme.ThemeTypography
import navigation.Navigation
import viewmodel.LandingPageViewModel
import org.koin.androidx.compose.get

/**
 * Both parameters default to Koin's get(), so app code can call this with no arguments while
 * previews or tests can supply their own instances.
 */
@Composable
fun SellYourCarScreen(
    landingPageViewModel: LandingPageViewModel = get(),
    navigation: Navigation =  get()
) =
    with(LocalContext.current) {
        // Padding comes before the surface draws its background and border, so the 10dp horizontal
        // and 20dp vertical gap lies outside the 1dp border.
        Surface(
            modifier = Modifier.padding(horizontal = 10.dp, vertical = 20.dp),
            shape = RoundedCornerShape(CornerSize(8.dp)),
            color = Color(0xFFF7F4F0),
            border = BorderStroke(
                width = 1.dp,
                color = Color(0xFFD4CEC5),
            )
        ) {
            // spacedBy(10.dp) leaves 10dp between the branding image, the illustration box and the
            // text column.
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // The tint recolors every opaque pixel of the drawable with the theme's primary
                // text color, so the logo follows the theme.
                Image(
                    painter = painterResource(R.drawable.gumtree_cars_branding),
                    contentDescription = "",
                    modifier = Modifier.padding(20.dp),
                    colorFilter = ColorFilter.tint(ThemeColors.textColors().primary())
                )
                // Box draws its children in order, so the scribble added second sits on top of the
                // car image where they overlap.
                Box(modifier = Modifier.fillMaxWidth()) {
                    // The car is fixed at 152 by 90 dp and centred across the full card width.
                    Image(
                        painter = painterResource(R.drawable.img_suv_car_2),
                        contentDescription = "",
                        modifier = Modifier
                            .align(Alignment.Center)
                            .size(152.dp, 90.dp)
                    )
                    // The scribble is tinted with the same color value as the card border.
                    Image(
                        modifier = Modifier.align(Alignment.BottomEnd),
                        painter = painterResource(R.drawable.scribble),
                        contentDescription = "",
                        colorFilter = ColorFilter.tint(Color(0xFFD4CEC5)),
                    )
                }

                // This inner column adds its own 20dp padding, so text and button are inset
                // further than the images.
                Column(
                    modifier = Modifier.padding(20.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = "Ready for an upgrade? Sell your car on Marketvale today!",
                        color = ThemeColors.textColors().primary(),
                        style = ThemeTypography.body()
                    )
                    // On click, navigation runs first with the Context captured by the enclosing
                    // with block, and only then is the view model notified.
                    Button(
                        onClick = {
                            navigation.navigateToSellCar(this@with)
                            landingPageViewModel.onSellCarClicked()
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 12.dp),
                        shape = RoundedCornerShape(100.dp),
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = ThemeColors.accentColors().primary(),
                            contentColor = ThemeColors.textColors().onAccent()
                        )
                    ) {
                        // The label takes the button's contentColor, the theme's on-accent text
                        // color.
                        Text(text = "Sell my car")
                    }
                }
            }
        }
    }
