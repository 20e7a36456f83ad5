/*
 * Builds the repost screen, which offers two ways to repost an ad: with a Bump Up or without one.
 * RepostWithBumpUpPage holds no state of its own. It reads the device orientation and hands each
 * button click, and the top bar's back click, to the caller's lambdas. The layout is one column
 * inside a Scaffold: a heading, a preview image, the info text, then the two buttons set between
 * two weighted spacers. Orientation changes only the image height and the primary button width.
 */
package com.ebay.app.syi.repost

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ebay.app.syi.R
import app.theme.ButtonTextStyles
import app.theme.TextStyleGroupC
import app.theme.ThemeAccessors
import com.velderex.uicomponents.R as UiR
import com.velderex.uicomponents.views.AppTopBar
import com.velderex.uicomponents.views.TopBarType
import java.math.BigDecimal
import androidx.compose.foundation.shape.RoundedCornerShape

/**
 * RepostWithBumpUpPage — lets the user repost an ad either with or without a Bump Up.
 */
@Composable
fun RepostWithBumpUpPage(
    onRepostWithBumpUp: () -> Unit,
    onRepostWithoutBumpUp: () -> Unit,
    price: BigDecimal?,
    onBack: () -> Unit = {},
) {
    // Reading LocalConfiguration during composition means a configuration change such as rotation
    // recomposes this screen with the new orientation.
    val configuration = LocalConfiguration.current
    val isLandscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    // The Scaffold draws the top bar and passes its content padding to the body lambda as it.
    Scaffold(
        modifier = Modifier.safeDrawingPadding(),
        topBar = {
            AppTopBar(
                screenTitle = "Repost",
                topBarType = TopBarType.BACK_ARROW,
                onBackClick = onBack,
            )
        },
    ) {
        // Applying padding(it) last keeps the column's content below the top bar instead of
        // drawing it underneath.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.White)
                .safeDrawingPadding()
                .padding(it),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(modifier = Modifier.height(32.dp))

            Text(
                text = "Boost your ad!",
                style = TextStyleGroupC.textStyleB,
                textAlign = TextAlign.Center,
            )

            Spacer(modifier = Modifier.height(24.dp))

            // ── Preview Banner — height capped in landscape ──
            Image(
                painter = painterResource(id = R.drawable.bump_preview),
                contentDescription = "Ad preview with bump up",
                modifier = Modifier.then(
                    if (isLandscape) {
                        // In landscape the image spans the width but is held to at most 60 dp
                        // tall, so the text and buttons still fit on the shorter screen.
                        Modifier.fillMaxWidth().heightIn(max = 60.dp)
                    } else {
                        // In portrait the empty Modifier adds nothing, so the image keeps its own
                        // painter size.
                        Modifier
                    },
                ),
            )

            Spacer(modifier = Modifier.height(24.dp))

            // ── Info Text ──
            Text(
                text = buildAnnotatedString {
                    // Only the first sentence is bold. The plain sentence that follows is appended
                    // outside this style block.
                    withStyle(
                        style = SpanStyle(
                            fontWeight = FontWeight.Bold,
                        ),
                    ) {
                        append("Reach more buyers and increase your chances of selling.")
                    }
                    // This separate space keeps the bold sentence and the plain sentence from
                    // running together.
                    append(" ")
                    append("Give your ad a fresh start with a Bump Up - it\u2019ll boost your ad higher in search results to gain more exposure.")
                },
                modifier = Modifier
                    .padding(horizontal = 16.dp),
                textAlign = TextAlign.Center,
                style = TextStyle(
                    color = Color(0xFF000000),
                    fontSize = 14.sp,
                    lineHeight = 18.sp,
                    fontFamily = FontFamily(Font(UiR.font.lato_regular)),
                    textAlign = TextAlign.Center,
                ),
            )

            // This spacer and the one after the buttons have equal weight, so leftover height is
            // split evenly above and below the buttons, with each getting at least 12 dp. For
            // example, 200 dp of free height gives 100 dp to each. The primary label adds the
            // price when one is given: a price of 4.99 reads "Repost with Bump Up ($4.99)", and a
            // null price shows no suffix.
            Spacer(modifier = Modifier.weight(1f).defaultMinSize(minHeight = 12.dp))

            // ── Button Modifier ──
            val buttonModifier = if (isLandscape) {
                // In landscape the primary button takes 60% of the column width and is centered by
                // the column's horizontal alignment. The 16 dp padding added later sits inside
                // that width. The secondary button has no modifier, so it is sized to its own
                // text.
                Modifier.fillMaxWidth(0.6f)
            } else {
                Modifier.fillMaxWidth()
            }

            // ── Primary Button — Repost with Bump Up ──
            TextButton(
                shape = RoundedCornerShape(4.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = ThemeAccessors.contentColors.accent,
                    contentColor = Color.White,
                ),
                onClick = onRepostWithBumpUp,
                modifier = buttonModifier.padding(horizontal = 16.dp),
                content = {
                    Text(
                        text = "Repost with Bump Up" + if (price != null) " (\$$price)" else "",
                        modifier = Modifier.padding(vertical = 4.dp),
                        style = ButtonTextStyles.label().copy(color = Color.White),
                    )
                },
            )

            // ── Secondary Button — Repost without Bump Up ──
            TextButton(
                onClick = onRepostWithoutBumpUp,
                content = {
                    Text(text = "Repost without Bump Up")
                },
            )

            // This trailing weighted spacer balances the one above the buttons, so the buttons sit
            // midway in the space left below the info text.
            Spacer(modifier = Modifier.weight(1f).defaultMinSize(minHeight = 12.dp))
        }
    }
}
