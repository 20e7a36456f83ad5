/*
 * Draws one selectable bundle option as a fixed-width bordered card. The card has a header row
 * with the title, a status label and either a radio button or an "Unavailable" label, followed by
 * the price, a markdown subtitle and a ticked list of bundle details. Border, fill, text and icon
 * colors come from BundleOptionViewData methods and depend on isSelected and isDisabled. Selection
 * belongs to the caller, and taps are only reported through onClick. Cards that share one
 * maxHeight state write their measured height into it and all use the largest as their minimum
 * height.
 */
package bundle.option

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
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
import com.ebay.app.syi.feature.components.bundle.option.BundleOptionViewData
import adform.ui.common.BoldBodyIg
import adform.ui.common.BoldBodyMd
import adform.ui.common.BoldCaptionSm
import adform.ui.common.BoldHeadingMd
import adform.ui.common.IconUsingResource
import adform.ui.common.RegularCaptionMd
import adform.ui.common.Text as text
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import ui.markdown.MarkdownField
import ui.markdown.parseParagraphs

/**
 * The card, the content column and the radio button all call the same onClick. maxHeight defaults
 * to a state local to this call, so heights are only equalized when the caller passes one shared
 * state to every option.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun BundleOptionHorizontalField(
    bundleFeature: BundleOptionViewData,
    isSelected: Boolean,
    modifier: Modifier = Modifier,
    maxHeight: MutableState<Int> = remember { mutableStateOf(0) },
    onClick: () -> Unit = {}
) {
    val density = LocalDensity.current
    val configuration = LocalConfiguration.current
    val screenWidthDp = configuration.screenWidthDp
    val borderColor = bundleFeature.backgroundColor(isSelected)
    val shape = RoundedCornerShape(6.dp)
    val border = BorderStroke(1.dp, borderColor)
    // Selected cards are filled with secondaryColor and unselected ones with the theme surface
    // color, while the border color comes from backgroundColor(isSelected).
    val containerColor = if (isSelected) {
        bundleFeature.secondaryColor
    } else {
        MaterialTheme.colors.surface
    }

    // The card is 80% of the screen width, so a 360 dp screen gives a 288 dp card.
    Card(
        onClick = onClick,
        modifier = modifier
            .width((screenWidthDp * 0.8).dp)
            .heightIn(min = maxHeight.value.dp)
            // Keeps the tallest measured height so every option gets the same minimum height
            .onGloballyPositioned { layoutCoordinates ->
                val height = layoutCoordinates.size.height
                // The measured size is in pixels, so dividing by density converts it to dp and
                // toInt truncates it. For example, 630 px at density 2.625 gives 240 dp, the unit
                // that heightIn reads.
                val calculatedHeight = (height / density.density).toInt()
                // The value only grows, so once the tallest card has reported, later measurements
                // leave it unchanged and the recomposition caused by the write settles.
                maxHeight.value = maxHeight.value.coerceAtLeast(calculatedHeight)
            }
            .testTag(bundleFeature.name),
        shape = shape,
        backgroundColor = containerColor,
        border = border,
        elevation = 0.dp,
    ) {
        Column(
            modifier = Modifier.padding(16.dp)
                .clickable(onClick = onClick),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Disabled options draw the title, price, subtitle and detail text in disabledColor
            // instead of primaryColor.
            val fieldColor = if (bundleFeature.isDisabled) bundleFeature.disabledColor() else bundleFeature.primaryColor
            Row(verticalAlignment = Alignment.CenterVertically) {
                val textColor = bundleFeature.textColor(isSelected)
                val iconColor = bundleFeature.iconColor(isSelected)
                text(
                    bundleFeature.title,
                    color = fieldColor,
                    style = TextStyle.BoldBodyIg
                )

                Spacer(modifier = Modifier.width(8.dp))

                text(
                    bundleFeature.getStatusLabel(),
                    Modifier.background(
                        color = textColor,
                        shape = RoundedCornerShape(4.dp),
                    ).padding(horizontal = 8.dp, vertical = 4.dp),
                    color = iconColor,
                    style = TextStyle.BoldCaptionSm,
                )

                // The weighted spacer takes all leftover width, which pushes the radio button or
                // the Unavailable label to the end of the row.
                Spacer(modifier = Modifier.weight(1f))

                // Disabled options show a text label in place of the radio button, and the card
                // and column still pass taps to onClick.
                if (bundleFeature.isDisabled) {
                    text(
                        "Unavailable",
                        color = bundleFeature.disabledColor(),
                        style = TextStyle.BoldBodyMd,
                    )
                } else {
                    RadioButton(
                        selected = isSelected,
                        onClick = onClick,
                        colors = RadioButtonDefaults.colors(selectedColor = bundleFeature.primaryColor),
                    )
                }
            }

            text(
                text = bundleFeature.displayPrice,
                color = fieldColor,
                style = TextStyle.BoldHeadingMd
            )

            Spacer(modifier = Modifier.height(16.dp))

            val description = bundleFeature.subtitle

            val displayText = description.parseParagraphs()
            MarkdownField(
                markdownDocument = displayText,
                color = Color.Transparent,
                primaryColor = fieldColor,
            )

            Spacer(modifier = Modifier.height(4.dp))

            val outlineColor = bundleFeature.outlineColor(isSelected)

            // Each detail string gets its own row with a tick icon in outlineColor, preceded by a
            // 16 dp gap. An empty list adds nothing below the 4 dp spacer.
            bundleFeature.bundleDetails.forEach {
                Spacer(modifier = Modifier.height(16.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    IconUsingResource(
                        R.drawable.ic_hollow_tick,
                        tint = outlineColor,
                    )
                    Spacer(Modifier.width(8.dp))
                    text(
                        text = it,
                        color = fieldColor,
                        style = TextStyle.RegularCaptionMd,
                    )
                }
            }
        }
    }
}
