/*
 * Draws one bundle option as a card that is 80% of the screen width, with colors that depend on
 * `selected` through the `BundleOption` color methods. The shared `maxHeight` state works in two
 * directions. Each card writes its measured height into it after layout, and each card reads it
 * back as its minimum height. So cards given the same state grow to match the tallest one. Taps on
 * the card, its inner column or its radio button all call the same `onClick`. The card shows a
 * header row, then the title, a markdown description and a ticked list of features.
 */
package com.ebay.app.syi.feature.components.bundle.option

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.ebay.app.syi.R
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.IconUsingResource
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.blackHeading
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.boldBodyMd
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.boldCaptionSm
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.regularBodyMd
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.regularCaptionMd
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.text
import com.ebay.app.syi.adform.ui.dynamicviews.markdown.MarkdownField
import com.ebay.app.syi.adform.ui.dynamicviews.markdown.convertMarkdown

/**
 * `ExperimentalMaterialApi` is needed for the clickable `Surface` overload below. The default
 * `maxHeight` is remembered per card, so a caller must pass one shared state for heights to match
 * across cards.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun BundleOptionHorizontalField(bundleFeature: BundleOption,
                                selected: Boolean,
                                modifier: Modifier = Modifier,
                                maxHeight: MutableState<Int> = remember { mutableStateOf(0) },
                                onClick: () -> Unit = {})
{
    val density = LocalDensity.current
    val configuration = LocalConfiguration.current
    val screenWidth = configuration.screenWidthDp
    val boundColor = bundleFeature.borderColor(selected)
    // A selected card uses the option's own background; an unselected one falls back to the theme
    // surface color.
    val gConf = if (selected) bundleFeature.selectedBackgroundColor else MaterialTheme.colors.surface
    // This shadows the `modifier` parameter. On a 400dp-wide screen the width is 320dp. The
    // `heightIn` minimum holds the card at the largest height recorded so far.
    val modifier = modifier
        .width((screenWidth * 0.8).dp)
        .heightIn(min = maxHeight.value.dp)
        .onGloballyPositioned {
            // keep the tallest height measured so far, in dp
            val height = ((it.size.height / density.density).toInt())
            // `max` only ever raises the value, so a card keeps its old height even if its content
            // later shrinks. The division truncates, so 661px at density 3 gives 220dp. If another
            // card measured 180, it recomposes with a 220dp minimum.
            maxHeight.value = Math.max(maxHeight.value, height)
        }
    // The surface's `onClick` also covers the 16dp padding, which lies outside the column's
    // clickable area.
    Surface (onClick = onClick,
        modifier = modifier.testTag(bundleFeature.testTag),
        shape = RoundedCornerShape(6.dp),
        color = gConf,
        border = BorderStroke(1.dp, boundColor),
        elevation = 0.dp)
    {
        // The padding is applied before `clickable`, so the column's own click area is the inset
        // content. Both paths call the same callback.
        Column(
            modifier = Modifier
                .padding(16.dp)
                .clickable { onClick() }
        ) {
            // A single text color is computed once and reused for the label, title, description
            // and feature items.
            val containerTextColor = bundleFeature.textColor(selected)
            Row(verticalAlignment = Alignment.CenterVertically) {
                text(
                    text = bundleFeature.label,
                    color = containerTextColor,
                    style = TextStyle.regularCaptionMd()
                )
                Spacer(modifier = Modifier.width(8.dp))
                text(
                    text = bundleFeature.badgeText,
                    modifier = Modifier
                        .background(
                            color = bundleFeature.badgeBackgroundColor(selected),
                            shape = RoundedCornerShape(4.dp)
                        )
                        .padding(horizontal = 8.dp, vertical = 4.dp),
                    color = bundleFeature.badgeTextColor(selected),
                    style = TextStyle.boldCaptionSm()
                )
                // This weighted spacer takes the remaining width and pushes the status or radio
                // button to the row's end.
                Spacer(modifier = Modifier.weight(1f))
                // An unavailable option shows text instead of a radio button, but the surface
                // itself still responds to clicks.
                if (bundleFeature.isUnavailable) text(
                    text = "Unavailable",
                    color = bundleFeature.unavailableTextColor,
                    style = TextStyle.boldBodyMd()
                ) else CustomRadioButton(
                    selected = selected,
                    onClick = onClick,
                    color = bundleFeature.radioButtonColor,
                )
            }
            text(
                text = bundleFeature.title,
                color = containerTextColor,
                style = TextStyle.blackHeading()
            )
            Spacer(modifier = Modifier.height(16.dp))
            // The description is parsed as markdown and drawn on a transparent background, so the
            // card's selection color shows through.
            val descriptionText = convertMarkdown(bundleFeature.description)
            MarkdownField(descriptionText, Modifier, Color.Transparent, containerTextColor)
            Spacer(modifier = Modifier.height(4.dp))
            // The tick tint is resolved once, outside the loop, and shared by every feature row.
            val iconTint = bundleFeature.tickColor(selected)
            // Each feature adds 16dp of space above its row. An empty list leaves the card ending
            // at the 4dp spacer after the description.
            bundleFeature.features.forEach { listItem ->
                Spacer(modifier = Modifier.height(16.dp))
                Row (verticalAlignment = Alignment.CenterVertically) {
                    IconUsingResource(
                        resId = R.drawable.ic_hollow_tick,
                        tint = iconTint
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    text(text = listItem,
                        color = containerTextColor,
                        style = TextStyle.regularBodyMd())
                }
            }
        }
    }
}
