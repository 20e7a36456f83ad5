/*
 * Shows a purchased add-on as a small highlighted badge of bold caption text.
 */
package com.ebay.app.syi.feature.components.addon.view

import app.viewdata.addon.AddOnViewData
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import app.theme.ThemeAccessors
import adform.ui.common.BoldCaptionSm
import adform.ui.common.Text as text

@Composable
fun PurchasedStatus(
    addOnFeature: AddOnViewData
) {
    // A non-null statusText always wins. Otherwise durationForStatus picks the wording: "30" gives
    // "PURCHASED FOR 30 DAYS", while null or "" gives plain "PURCHASED".
    val text = addOnFeature.statusText
        ?: if (addOnFeature.durationForStatus.isNullOrEmpty()) {
            "PURCHASED"
        } else {
            "PURCHASED FOR ${addOnFeature.durationForStatus} DAYS"
        }
    // The vertical padding comes before the background, so it spaces the badge outward and stays
    // unpainted. The text's own 4dp padding lies inside the highlight.
    Box(
        modifier = Modifier
            .padding(vertical = 4.dp)
            .background(
                ThemeAccessors.getElevationScheme()
                    .highlight(),
                shape = RoundedCornerShape(6.dp)
            ),
        contentAlignment = Alignment.Center
    ) {
        text(
            text,
            modifier = Modifier.padding(4.dp),
            color = ThemeAccessors.getElevationScheme().onHighlight(),
            style = TextStyle.BoldCaptionSm
        )
    }
}
