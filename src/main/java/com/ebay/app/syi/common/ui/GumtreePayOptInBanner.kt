/*
 * Draws a full-width, tappable card that calls onClick when pressed anywhere on it. Box stacks its
 * children in call order, so a tinted watermark and a chevron are drawn first and the content Row
 * is drawn over them. The Row splits its width evenly between a centred title and an illustration.
 */
package com.ebay.app.syi.common.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.helpers.ContextUtils
import app.ui.htmlToAnnotatedString
import app.ui.colors.CopyColors
import app.ui.fonts.TitleStyles
import app.theme.ThemeAccessors
import com.ebay.app.syi.R
import com.velderex.uicomponents.R as UiR

@Composable
fun GumtreePayOptInBanner(onClick: () -> Unit) {
    // Modifier order matters here: border and background each take the 8dp shape themselves, and
    // clip comes before clickable so the ripple stays inside the rounded corners. The remembered
    // interaction source is kept across recompositions.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .border(1.dp, ThemeAccessors.actionColors.primary, RoundedCornerShape(8.dp))
            .background(
                ThemeAccessors.backgroundColors.surface,
                RoundedCornerShape(8.dp)
            )
            .clip(RoundedCornerShape(8.dp))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(),
                onClick = onClick
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // This decorative watermark sits in the top-end corner, has no content description, and is
        // recoloured to the outline colour by the tint filter.
        Image(
            modifier = Modifier.align(Alignment.TopEnd),
            painter = painterResource(R.drawable.gumtree_logo_watermark),
            contentDescription = null,
            colorFilter = ColorFilter.tint(ThemeAccessors.colorScheme.outline)
        )
        // The chevron is centred on the end edge, underneath the Row that is drawn after it.
        Icon(
            modifier = Modifier.align(Alignment.CenterEnd),
            painter = painterResource(UiR.drawable.ic_chevron_right),
            contentDescription = "Chevron Right",
            tint = CopyColors.positiveCopyTextColor
        )
        // Each half's own CenterVertically alignment overrides the Row's Top alignment, so the
        // shorter half is centred against the taller one.
        Row(
            modifier = Modifier.padding(16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Equal 0.5 weights share the width left after the 16dp spacer, so 300dp inside the
            // padding gives each half 142dp.
            Box(
                modifier = Modifier.weight(0.5f).align(Alignment.CenterVertically),
                contentAlignment = Alignment.TopStart
            ) {
                // with(ContextUtils) brings toHexColor into scope; the brand primary colour's hex
                // text fills the string's format argument, and the result then goes through
                // htmlToAnnotatedString.
                Text(
                    modifier = Modifier.align(Alignment.Center),
                    text = stringResource(R.string.optin_intro_title, with(ContextUtils) { ThemeAccessors.getBrandColors().primary.toHexColor() }).htmlToAnnotatedString(),
                    style = TitleStyles.boldTitleCompact,
                    textAlign = TextAlign.Center
                )
            }

            Spacer(modifier = Modifier.width(16.dp))

            Box(
                modifier = Modifier.weight(0.5f).align(Alignment.CenterVertically),
                contentAlignment = Alignment.TopStart
            ) {
                // The illustration is purely decorative, so it has no content description.
                Image(
                    modifier = Modifier.align(Alignment.Center),
                    painter = painterResource(R.drawable.adyen_finance_bills_payment_syi),
                    contentDescription = null
                )
            }

        }
    }
}
