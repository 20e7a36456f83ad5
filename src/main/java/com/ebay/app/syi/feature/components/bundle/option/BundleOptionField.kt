/*
 * Draws one bundle option as a flat, clickable card whose colours follow the `selected` flag that
 * the caller passes in. The card and its optional radio button both call the same `onClick`, so
 * the caller owns the selection state and must recompose the card with the new flag. Content sits
 * in a row beside a full-height accent stripe: a badge and heading column, a wider description
 * column, and a radio button only when the option is selectable.
 */
package com.ebay.app.syi.feature.components.bundle.option

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.text.TextStyle

import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.badgeStyle
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.bulletStyle
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.subtitleStyle
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.text
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.titleStyle
import com.ebay.app.syi.adform.ui.dynamicviews.markdown.MarkdownConverter
import com.ebay.app.syi.adform.ui.dynamicviews.markdown.MarkdownField
import com.ebay.app.syi.feature.common.model.FeatureStatus
import com.velderex.uicomponents.theme.ThemeColors

/**
 * Bundle option card: a coloured stripe, a status badge with title and subtitle,
 * the markdown description with bullet points, and a radio button when selectable.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun BundleOptionField(bundleFeature: BundleOption, selected: Boolean, modifier: Modifier = Modifier, onClick: () -> Unit = {}) {
    // When selected, the card takes the option's own background colour and a 1dp accent border.
    // Otherwise it has no border, and zero elevation keeps it flat either way.
    Card(
        onClick = { onClick() },
        modifier = modifier
            .fillMaxWidth()
            .padding(bottom = 10.dp),
        shape = RoundedCornerShape(6.dp),
        backgroundColor = if (selected) bundleFeature.backgroundColor else MaterialTheme.colors.n(),
        border = if (selected) BorderStroke(1.dp, bundleFeature.accentColor) else null,
        elevation = 0.dp,
    ) {
        // The minimum intrinsic height bounds the row by its tallest content, so the stripe's
        // fillMaxHeight stretches to exactly that height.
        Row(
            modifier = Modifier.height(IntrinsicSize.Min),
        ) {
            Box(
                modifier = Modifier
                    .width(8.dp)
                    .fillMaxHeight()
                    .background(bundleFeature.accentColor),
            )
            // The children share the width by weight. With the radio button the total is 1 + 2 +
            // 0.2 = 3.2, so the heading column gets about 31%. Without it the split is one third
            // and two thirds.
            Row(
                modifier = Modifier.padding(12.dp),
                verticalAlignment = Alignment.a(),
            ) {
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.a(),
                ) {
                    // The badge text is chosen with PURCHASED taking precedence. A purchased
                    // option that is also recommended shows "PURCHASED", and an option that is
                    // neither passes null.
                    var status: String? = null
                    if (bundleFeature.status == FeatureStatus.PURCHASED) {
                        status = "PURCHASED"
                    } else if (bundleFeature.isRecommended) {
                        status = "RECOMMENDED"
                    }
                    // Modifier order matters here. The first padding acts as an outer bottom
                    // margin, the background is drawn after it, and the last padding insets the
                    // text inside the rounded background.
                    text(
                        text = status,
                        modifier = Modifier
                            .padding(bottom = 5.dp)
                            .background(bundleFeature.accentColor, RoundedCornerShape(4.dp))
                            .padding(horizontal = 4.dp, vertical = 1.dp),
                        color = Color.g(),
                        style = TextStyle.badgeStyle,
                    )
                    text(
                        text = bundleFeature.title,
                        color = bundleFeature.accentColor,
                        style = TextStyle.titleStyle,
                    )
                    text(
                        text = bundleFeature.subtitle,
                        color = bundleFeature.accentColor,
                        style = TextStyle.subtitleStyle,
                    )
                }
                Column(
                    modifier = Modifier.weight(2f),
                ) {
                    // The description is converted from markdown on every recomposition before it
                    // is rendered.
                    MarkdownField(
                        value = MarkdownConverter.convert(bundleFeature.description),
                        textColor = Color.e(),
                    )
                    Spacer(modifier = Modifier.height(4.dp))
                    // Each bullet gets a "•  " prefix. An empty list leaves only the spacer below
                    // the description.
                    bundleFeature.bulletPoints.forEach {
                        text(
                            text = "•  " + it,
                            style = TextStyle.bulletStyle,
                        )
                    }
                }
                // If the option is not selectable, no radio button is shown, but the card's own
                // onClick still fires when it is tapped.
                if (BundleOptionStatus.isSelectable(bundleFeature)) {
                    // The radio button is pinned to the top, overriding the row's vertical
                    // alignment, and it uses the option's accent colour when selected.
                    RadioButton(
                        selected = selected,
                        onClick = { onClick() },
                        modifier = Modifier
                            .align(Alignment.Top)
                            .weight(.2f),
                        colors =
                            RadioButtonDefaults.colors(
                                selectedColor = bundleFeature.accentColor,
                                unselectedColor = ThemeColors.palette().uncheckedColor,
                            ),
                    )
                }
            }
        }
    }
}
