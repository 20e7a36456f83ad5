/*
 * Draws one selectable bundle option card in Compose. The card is a clickable surface with a
 * colored stripe, then a row holding a left column of badge, title and price and a wider right
 * column of markdown subtitle and bulleted details. Options not yet purchased also get a radio
 * button. Selection changes only colors and border. The caller owns the selected flag and receives
 * taps through onClick from both the surface and the radio button.
 */
package bundle.option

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
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

import app.theme.ThemeAccessors

import adform.ui.common.BoldBodyIg
import adform.ui.common.BoldCaptionSm
import adform.ui.common.BoldHeadingMd
import adform.ui.common.RegularCaptionMd
import adform.ui.common.Text as text

import com.ebay.app.syi.feature.common.model.FeatureStatus
import com.ebay.app.syi.feature.components.bundle.option.BundleOptionViewData

import ui.markdown.MarkdownField
import ui.markdown.parseParagraphs

/**
 * The opt-in covers the clickable Surface overload. The function keeps no state of its own, so
 * selection must come from the caller.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun BundleOptionField(
    bundleFeature: BundleOptionViewData,
    selected: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
) {
    // Surface applies this shape to its background, clip and border alike.
    val shape = RoundedCornerShape(6.dp)
    // A selected card takes the secondary color and a 1dp primary border. An unselected card uses
    // the theme surface with no border. Zero elevation keeps both flat, and the bottom padding
    // spaces the cards apart.
    Surface(
        onClick = onClick,
        modifier = modifier
            .fillMaxWidth()
            .padding(bottom = 10.dp),
        shape = shape,
        color = if (selected) bundleFeature.secondaryColor
        else MaterialTheme.colors.surface,
        border = if (selected) BorderStroke(width = 1.dp, color = bundleFeature.primaryColor)
                 else null,
        elevation = 0.dp
    ) {
        // Intrinsic min height gives the stripe's fillMaxHeight a bounded height equal to the
        // tallest content.
        Row (
            modifier = Modifier.height(IntrinsicSize.Min),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically){
            // colors for each feature item
            Box(
                modifier = Modifier
                    .width(8.dp)
                    .fillMaxHeight()
                    .background(bundleFeature.primaryColor)
            )
            // Weights 1, 2 and 0.2 split this row's width. With a radio button the total is 3.2,
            // so the columns get about 31% and 62.5% and the button about 6%.
            Row(
                modifier = Modifier.padding(12.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement =  Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // badge text is set only when
                    // purchased or recommended
                    val badge = when {
                        // Purchased is checked first, so an option that is both purchased and
                        // recommended shows PURCHASED.
                        bundleFeature.status == FeatureStatus.PURCHASED -> "PURCHASED"
                        bundleFeature.isRecommended -> "RECOMMENDED"
                        else -> null
                    }
                    // The first padding separates the badge from the title. The background then
                    // paints the rounded pill, and the inner padding insets the white text inside
                    // it.
                    text(
                        text = badge,
                        modifier = Modifier
                            .padding(bottom = 5.dp)
                            .background(
                                bundleFeature.primaryColor,
                                RoundedCornerShape(4.dp)
                            )
                            .padding(horizontal = 4.dp, vertical = 1.dp),
                        color = Color.White,
                        style = TextStyle.BoldCaptionSm
                    )
                    // primary bundle option
                    text(
                        text = bundleFeature.title,
                        color = bundleFeature.primaryColor,
                        style = TextStyle.BoldBodyIg
                    )
                    // price for bundle option
                    text(
                        text = bundleFeature.displayPrice,
                        color = bundleFeature.primaryColor,
                        style = TextStyle.BoldHeadingMd
                    )
                }
                Column(
                    modifier = Modifier.weight(2f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // subtext
                    MarkdownField(
                        markdownDocument = bundleFeature.subtitle.parseParagraphs(),
                        color = Color.Transparent,
                        primaryColor = Color.Black,
                    )

                    // Gap between the subtitle and the details, drawn even when bundleDetails is
                    // empty.
                    Spacer(Modifier.height(4.dp))
                    // Each detail becomes its own line prefixed by a bullet and two spaces. An
                    // empty list adds nothing.
                    bundleFeature.bundleDetails.forEach { itemName ->
                        // bundle details as a bullet list
                        text(
                            text = "\u2022  " + itemName,
                            style = TextStyle.RegularCaptionMd
                        )
                    }
                }

                // When isNotPurchased is false, no radio button is drawn and the two columns split
                // the width 1:2.
                if (bundleFeature.isNotPurchased) {
                    // Uses the same onClick as the surface, so tapping either reports the same
                    // click. Its own align centers it, although the row aligns to the top.
                    RadioButton(
                        selected = selected,
                        onClick = onClick,
                        colors =  RadioButtonDefaults.colors(
                            selectedColor = bundleFeature.primaryColor,
                            unselectedColor = ThemeAccessors.iconColors.unselected()
                        ),
                        modifier = Modifier
                            .align(Alignment.CenterVertically)
                            .weight(0.2f)
                    )
                }
            }
        }
    }
}
