/*
 * Renders a rounded card that invites the user to get a car valuation: two images, a heading, a
 * subtitle and a button, stacked and centred in one column. The view model and navigator default
 * to instances resolved from Koin, so callers can pass their own. Pressing the button first asks
 * the navigator to open the valuation flow with the current Android context, then calls the view
 * model's startValuation.
 */
package com.velderex.car.landingpage.ui.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.velderex.car.landingpage.R
import com.velderex.uicomponents.theme.BodyStyles
import com.velderex.uicomponents.theme.HeadingStyles
import com.velderex.uicomponents.theme.actionColors
import com.velderex.uicomponents.theme.backgroundColors
import com.velderex.uicomponents.theme.textColors
import navigation.CarValuationNavigator
import org.koin.androidx.compose.get
import viewmodel.LandingPageViewModel

/**
 * Both parameters are resolved from Koin when the composable is called without them, for example
 * from a preview or test that supplies substitutes.
 */
@Composable
@Suppress("MagicNumber")
fun CarValuationScreen(
    landingPageViewModel: LandingPageViewModel = get(),
    navigation: CarValuationNavigator = get()
) {
    // The context is captured here because composition locals can only be read during composition,
    // not inside the onClick lambda.
    val context = LocalContext.current
    // Padding comes before background, so the rounded surface colour is inset by 10 dp on each
    // side and 5 dp top and bottom rather than drawn edge to edge.
    Column(
        modifier = Modifier
            .padding(horizontal = 10.dp, vertical = 5.dp)
            .fillMaxWidth()
            .background(
                color = backgroundColors.surface,
                shape = RoundedCornerShape(6.dp)
            ),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(R.drawable.ic_instant_car_valuation),
            contentDescription = "",
            modifier = Modifier.padding(top = 20.dp)
        )
        // The fixed 160 by 100 dp size is applied inside the padding, so the image's total height
        // is 130 dp.
        Image(
            painter = painterResource(R.drawable.car_valuation_image),
            contentDescription = "",
            modifier = Modifier
                .padding(top = 20.dp, bottom = 10.dp)
                .size(width = 160.dp, height = 100.dp)
        )
        // The explicit lineHeight of 37 sp takes precedence over the line height in
        // HeadingStyles.large.
        Text(
            text = "How much is my car worth?",
            modifier = Modifier.padding(top = 0.dp),
            color = textColors.primary,
            textAlign = TextAlign.Center,
            lineHeight = 37.sp,
            style = HeadingStyles.large
        )
        Text(
            text = "Free car valuation available now",
            modifier = Modifier.padding(top = 12.dp),
            color = textColors.primary,
            textAlign = TextAlign.Center,
            style = BodyStyles.regular
        )
        // The click handler navigates first and then notifies the view model.
        Button(
            onClick = {
                navigation.navigateToCarValuation(context)
                landingPageViewModel.startValuation()
            },
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(start = 20.dp, top = 20.dp, end = 20.dp, bottom = 24.dp)
                .fillMaxWidth(),
            colors = ButtonDefaults.buttonColors(backgroundColor = actionColors.primary)
        ) {
            Text(text = "Value my car")
        }
    }
}
