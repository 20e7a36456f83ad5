/*
 * Draws a rounded, bordered card: a tinted watermark image sits centred at the back, and a column
 * above it holds an illustration, centred HTML-styled text and a full-width primary button. A Box
 * layers the two, so the card is sized by its children and by the modifier passed in. The
 * composable holds no state, and the click goes straight to the button.
 */
package com.ebay.app.settings.ui.views.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.buttons2.ButtonPrimary
import colors.ButtonColors
import app.ui.colors.ColorSlotThree
import app.ui.colors.ScrimTokens
import app.ui.colors.SurfaceColors
import colors.getBackgroundTooltipColor
import colors.getDefault
import colors.getEnabled
import colors.getPositiveCopyTextColor
import com.ebay.app.settings.R
import app.helpers.ContextUtils
import html.htmlToAnnotatedString
import icons.resourceToImageVector
import illustrations.IllustrationDefaults
import illustrations.getOptIntoGumtreePay
import app.ui.fonts.DisplayTextScope
import typography.getBoldTitleTiny

@Composable
fun GumtreePayOptInBannerWithButton(modifier: Modifier = Modifier, onOptInClick: () -> Unit) {
    // The border and the background share this one shape, so the fill and the outline follow the
    // same 8 dp corners.
    val optInShape = RoundedCornerShape(8.dp)

    // Container holding logo as background and content on top
    Box(
        modifier = modifier
            .border(1.dp, ButtonColors.getEnabled(), optInShape)
            .background(SurfaceColors.getDefault(), optInShape),
        contentAlignment = Alignment.Center
    ) {
        // Logo background layer (bottom)
        Image(
            painter = R.drawable.gumtree_logo_watermark.resourceToImageVector(),
            contentDescription = null,
            modifier = Modifier.align(Alignment.Center),
            colorFilter = ColorFilter.tint(ColorSlotThree.getBackgroundTooltipColor())
        )
        // Content layer (top)
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Spacers of 16 dp go above the illustration, between the illustration and the text,
            // between the text and the button, and below the button.
            Spacer(Modifier.height(16.dp))

            Image(
                painter = IllustrationDefaults.getOptIntoGumtreePay(),
                contentDescription = null,
                modifier = Modifier.size(130.dp)
            )

            Spacer(Modifier.height(16.dp))

            // The positive copy colour is turned into a hex string and passed as a format argument
            // to the string resource. The formatted result is then parsed from HTML into styled
            // text.
            val bannerText = stringResource(
                R.string.payments_settings_optin_banner_text,
                ContextUtils.toHexColor(ScrimTokens.getPositiveCopyTextColor())
            ).htmlToAnnotatedString()
            // The asymmetric-looking 16.5 dp horizontal padding keeps the centred text inset from
            // the card edges.
            Text(
                text = bannerText,
                modifier = Modifier.padding(
                    horizontal = 16.5.dp
                ),
                style = DisplayTextScope.getBoldTitleTiny(),
                textAlign = TextAlign.Center
            )

            Spacer(Modifier.height(16.dp))

            // The button asks for full width and has 16 dp of horizontal padding, so it stretches
            // across the column but stays inset from the border.
            ButtonPrimary(
                onClick = onOptInClick,
                modifier = Modifier.padding(horizontal = 16.dp),
                text = stringResource(R.string.payments_settings_enable_gumtree_pay),
                fillMaxWidth = true
            )
            Spacer(Modifier.height(16.dp))
        }
    }
}
