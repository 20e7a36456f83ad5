/*
 * Draws a rounded badge saying an add-on is included in a bundle, colored by that bundle. It draws
 * nothing when the add-on reports no including bundle.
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
import adform.ui.common.BoldCaptionSm
import adform.ui.common.Text as text

@Composable
fun IncludedInBundleStatus(addOnFeature: AddOnViewData) {
    val includedByBundle = addOnFeature.includedByBundle()
    if (includedByBundle != null) {
        // The outer 4dp vertical padding sits outside the bundle's secondary-color fill. Inside
        // it, only 8dp horizontal padding is added, so the text's own 4dp padding sets the
        // vertical inset.
        Box(
            modifier =
                Modifier
                    .padding(
                        vertical = 4.dp,
                    ).background(
                        color = includedByBundle.secondaryColor,
                        shape = RoundedCornerShape(6.dp),
                    ).padding(
                        horizontal = 8.dp,
                        vertical = 0.dp,
                    ),
            contentAlignment = Alignment.Center,
        ) {
            // The add-on's status text is used when set. Otherwise a fallback is built from the
            // bundle duration, e.g. 30 gives "INCLUDED IN BUNDLE FOR 30 DAYS".
            text(
                text = addOnFeature.statusText ?: "INCLUDED IN BUNDLE FOR ${includedByBundle.duration} DAYS",
                modifier = Modifier.padding(4.dp),
                color = includedByBundle.primaryColor,
                style = TextStyle.BoldCaptionSm,
            )
        }
    }
}
