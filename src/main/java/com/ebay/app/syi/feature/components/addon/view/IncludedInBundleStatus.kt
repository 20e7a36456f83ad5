/*
 * Shows a rounded status badge only when a bundle includes this add-on, taking its background and
 * text colors from that bundle option and its wording from the add-on's status text, or else a
 * fallback built from the bundle's day count.
 */
package com.ebay.app.syi.feature.components.addon.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.boldCaptionSm
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.text
import com.ebay.app.syi.feature.components.addon.viewmodel.AddOnViewData

@Composable
fun IncludedInBundleStatus(addOnFeature: AddOnViewData) {
    // When includedByBundle is null nothing is emitted, so the badge takes no space.
    addOnFeature.includedByBundle?.let { bundleOption ->
        val textValue =
            addOnFeature.statusText ?: "INCLUDED IN BUNDLE FOR ${bundleOption.days()} DAYS"

        // The vertical padding comes before background, so it stays outside the colored shape,
        // while the horizontal padding comes after and widens the colored area.
        Box(
            modifier = Modifier
                .padding(vertical = 4.dp)
                .background(
                    color = bundleOption.color(),
                    shape = RoundedCornerShape(6.dp)
                )
                .padding(horizontal = 8.dp),
        ) {
            text(
                text = textValue,
                color = bundleOption.textColor(),
                style = TextStyle.boldCaptionSm(),
                modifier = Modifier.padding(4.dp)
            )
        }
    }
}
