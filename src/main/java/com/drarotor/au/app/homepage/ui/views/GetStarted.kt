/*
 * Builds a sign-up prompt section in Compose: a headline with one highlighted span, a full-width
 * hero image, three ticked feature lines and a wide button, all stacked in one column. A custom
 * layout modifier lets that column overhang its incoming width on both sides. The button is the
 * only interactive part. It resolves the hosting ComponentActivity through findActivity, passes it
 * to the view model and then reports the click, in that order.
 */
package com.drarotor.au.app.homepage.ui.views

import android.content.Context
import android.content.ContextWrapper
import androidx.activity.ComponentActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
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
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.offset
import com.ebay.app.homepage.R
import com.drarotor.au.app.homepage.ui.viewmodels.HomePageViewModel
import com.velderex.uicomponents.theme.BodyTextDefaults
import com.velderex.uicomponents.theme.ThemeColors
import com.velderex.uicomponents.theme.TextDefaults

@Composable
fun GetStarted(
    viewModel: HomePageViewModel
) {

    // Read here during composition because LocalContext can only be read in composable scope; the
    // onClick lambda below captures this value for later use.
    val context = LocalContext.current

    val dividersPadding = -18

    // Lets the content reach -dividersPadding beyond each horizontal edge of the incoming constraints
    val verticalNegativPaddingModifier = Modifier.layout { measurable, constraints ->
        val placeable = measurable.measure(constraints.offset(horizontal = (-dividersPadding * 2).dp.roundToPx()))
        // Subtracting the widening back out means the parent still sees a width within its own
        // constraints, even though the drawn content overhangs.
        layout(placeable.width + (dividersPadding * 2).dp.roundToPx(), placeable.height) {
            placeable.place(dividersPadding.dp.roundToPx(), 0)
        }
    }

    // Modifier order matters here: the end padding sits outside the background. The background
    // therefore overhangs 18dp on the left but only 6dp on the right, and the inner padding is
    // applied inside that coloured area.
    Column(
        modifier = verticalNegativPaddingModifier
            .padding(end = 12.dp)
            .background(ThemeColors.backgroundPalette().screen())
            .padding(
                start = 16.dp,
                end = 16.dp,
                bottom = 62.dp,
                top=30.dp
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = buildAnnotatedString {
                withStyle(
                    style = SpanStyle(color = Color.g())
                ) {
                    append("Sign up for the ")
                }
                // Only this second span gets a highlight background, so the emphasis covers just
                // the last two words of the headline.
                withStyle(
                    style = SpanStyle(
                        color = Color.g(),
                        background = ThemeColors.highlightPalette().highlight()
                    )
                ) {
                    append("best experience")
                }
            },
            style = TextDefaults.headline(),
        )

        Box(modifier = Modifier
            .fillMaxWidth()
            .padding(top = 20.dp)) {
            Image(
                painter = painterResource(R.drawable.hero_mage),
                contentDescription = "",
                modifier = Modifier.fillMaxWidth(),
                contentScale = ContentScale.a(),
            )
        }

        // The first feature row uses the same 20dp gap as the image above it, while the two rows
        // after it use 12dp.
        Row(
            modifier = Modifier
                .padding(top = 20.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                imageVector = ImageVector.vectorResource(
                    id = R.drawable.ic_get_srtarted_tick
                ), "tick icon"
            )

            Text(
                text = "Send and receive messages",
                modifier = Modifier
                    .padding(start = 16.dp),
                color = ThemeColors.textPalette().body(),
                style = BodyTextDefaults.body(),
            )
        }

        Row(
            modifier = Modifier
                .padding(top = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                imageVector = ImageVector.vectorResource(
                    id = R.drawable.ic_get_srtarted_tick
                ), "tick icon"
            )

            Text(
                text = "Post and manage your ads",
                modifier = Modifier
                    .padding(start = 16.dp),
                color = ThemeColors.textPalette().body(),
                style = BodyTextDefaults.body(),
            )
        }

        Row(
            modifier = Modifier
                .padding(top = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                imageVector = ImageVector.vectorResource(
                    id = R.drawable.ic_get_srtarted_tick
                ),
                contentDescription = "tick icon"
            )

            Text(
                text = "Create watchlists and saved searches",
                modifier = Modifier
                    .padding(start = 16.dp),
                color = ThemeColors.textPalette().body(),
                style = BodyTextDefaults.body(),
            )
        }

        // The 100dp height is set before the padding, so the padding eats into it. That leaves 100
        // − 32 − 20 = 48dp for the visible button surface.
        Button(
            onClick = {
                val activity = context.findActivity()
                if (activity != null) {
                    // If no ComponentActivity is found in the context chain, neither view model
                    // call is made, and the tap has no effect.
                    viewModel.attachActivity(activity)
                    viewModel.onGetStartedClick()
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .height(100.dp)
                .padding(top = 32.dp, bottom = 20.dp),
            colors = ButtonDefaults.buttonColors(backgroundColor = ThemeColors.buttonPalette().background())
        ) {
            // The semantics block gives the label a content description that differs from its
            // visible text.
            Text(
                text = "GET STARTED",
                modifier = Modifier.semantics { contentDescription = "getStartedButton" },
                color = ThemeColors.contentPalette().onButton(),
                style = TextDefaults.headline(),
            )
        }
    }


}

/**
 * Walks down the chain of wrapped contexts recursively until it finds a ComponentActivity,
 * returning null at the first context that is not a wrapper. The ComponentActivity branch must be
 * checked first, because an activity is itself a ContextWrapper and would otherwise be skipped in
 * favour of its base context.
 */
fun Context.findActivity(): ComponentActivity? = when (this) {
    is ComponentActivity -> this
    is ContextWrapper -> baseContext.findActivity()
    else -> null
}
