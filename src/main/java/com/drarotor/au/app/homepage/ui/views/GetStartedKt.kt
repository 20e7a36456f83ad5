/*
 * Builds a sign-up promotion card in Jetpack Compose: a headline with a highlighted phrase, a
 * cropped hero image, three ticked feature rows and a "Get Started" button. The button's click
 * walks the composition's Context chain to find the hosting ComponentActivity. If one is found, it
 * passes that activity to viewModel.G1 and then calls viewModel.y2, in that order. If none is
 * found, the click does nothing.
 */
package com.drarotor.au.app.homepage.ui.views

import android.content.Context
import android.content.ContextWrapper
import androidx.activity.ComponentActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.offset
import com.ebay.app.homepage.R
import com.drarotor.au.app.homepage.ui.viewmodels.HomePageViewModel
import app.theme.TextStyleGroupF
import app.theme.TextStyleGroupH
import app.theme.ThemeAccessors

@Composable
fun GetStarted(viewModel: HomePageViewModel) {
    // The context is read during composition so the click lambda can use it later, since
    // LocalContext can only be read inside a composable.
    val context = LocalContext.current
    Column(
        modifier = Modifier
            // Lets the content extend 18.dp past both horizontal edges.
            .layout { measurable, constraints ->
                val p = measurable.measure(constraints.offset(horizontal = (18 * 2).dp.roundToPx()))
                layout(p.width + (-18 * 2).dp.roundToPx(), p.height) {
                    p.placeRelative((-18).dp.roundToPx(), 0)
                }
            }
            .padding(end = 12.dp)
            .background(ThemeAccessors.shapeScheme.d())
            .padding(start = 16.dp, top = 30.dp, end = 16.dp, bottom = 62.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            buildAnnotatedString {
                // Color.Unspecified leaves the text colour to TextStyleGroupF.textStyleA, so only
                // the second span's theme background distinguishes it.
                withStyle(style = SpanStyle(color = Color.Unspecified)) { append("Sign up for the ") }
                withStyle(style = SpanStyle(color = Color.Unspecified,
                    background = ThemeAccessors.elevationScheme.c())) { append("best experience") }
            }, style = TextStyleGroupF.textStyleA
        )

        Box(
            modifier = Modifier.fillMaxWidth().padding(top = 20.dp), contentAlignment = Alignment.TopStart
        ) {
            // Crop scales the image to fill the full width, cutting off any overflow instead of
            // letting it shrink.
            Image(
                painterResource(id = R.drawable.hero_mage), "", modifier = Modifier.fillMaxWidth(), contentScale = ContentScale.Crop
            )
        }
        // The first row gets 20dp top spacing and the later rows 12dp, so the list sits further
        // from the image than its items sit from each other.
        Row(modifier = Modifier.padding(top = 20.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            Image(ImageVector.vectorResource(id = R.drawable.ic_get_srtarted_tick), "tick icon")
            Text("Send and receive messages", modifier = Modifier.padding(start = 16.dp), color = ThemeAccessors.contentColors.a(), style = TextStyleGroupH.textStyleA)
        }
        Row(modifier = Modifier.padding(top = 12.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            Image(ImageVector.vectorResource(id = R.drawable.ic_get_srtarted_tick), "tick icon")
            Text("Post and manage your ads", modifier = Modifier.padding(start = 16.dp), color = ThemeAccessors.contentColors.a(), style = TextStyleGroupH.textStyleA)
        }
        Row(modifier = Modifier.padding(top = 12.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            Image(ImageVector.vectorResource(id = R.drawable.ic_get_srtarted_tick), "tick icon")
            Text("Create watchlists and saved searches", modifier = Modifier.padding(start = 16.dp), color = ThemeAccessors.contentColors.a(), style = TextStyleGroupH.textStyleA)
        }
        // The 100dp height includes the 32dp top and 20dp bottom padding, leaving 48dp for the
        // visible button.
        Button(
            modifier = Modifier
                .fillMaxWidth()
                .height(100.dp)
                .padding(top = 32.dp, bottom = 20.dp),
            onClick = { onButtonClick(context, viewModel) },
            colors = ButtonDefaults.buttonColors(backgroundColor = ThemeAccessors.iconColors.a())
        ) {
            Text("Get Started")
        }
    }
}
private fun onButtonClick(context: Context, viewModel: HomePageViewModel) {
    // If no ComponentActivity is found in the chain, neither view model call runs.
    val componentActivity = context.findComponentActivity()
    if (componentActivity != null) {
        viewModel.G1(componentActivity)
        viewModel.y2()
    }
}

/**
 * Unwraps ContextWrapper layers via baseContext until it reaches a ComponentActivity. It returns
 * null as soon as it meets a context that is not a ContextWrapper, for example the base context
 * beneath an application context.
 */
fun Context.findComponentActivity(): ComponentActivity? {
    var context = this
    while (context is ContextWrapper) {
        if (context is ComponentActivity) return context
        context = context.baseContext
    }
    return null
}
