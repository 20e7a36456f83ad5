/*
 * Renders a full-width strip filled with the agency's brand colour and shows its logo, which Coil
 * loads from ReaAgencyData. The layout reacts to the view model's visibleState flag, which this
 * composable both reads and writes. A successful logo load sets the flag to false, which triggers
 * recomposition into the loaded layout. Nothing here sets the flag back to true, so its starting
 * value comes from the view model.
 */
package com.ebay.app.domain.vip.ui.views.screens

import android.graphics.Color

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage

import com.ebay.app.domain.vip.R
import com.ebay.app.domain.vip.ui.viewmodels.VipViewModel

import app.ui.spacing.Spacing

import app.ad.details.ReaAgencyData

@Composable
fun AgencyBanner(
    viewMode: VipViewModel, reaAgencyData: ReaAgencyData, showLogo: Boolean = false
) {
    // Falls back to white when the agency colour is missing or invalid
    val parsedColor = try {
        // For example, a logoColorHex of E4002B becomes "#E4002B" and yields an opaque colour int,
        // while null becomes "#FFFFFF".
        Color.parseColor("#${reaAgencyData.logoColorHex ?: "FFFFFF"}")
    } catch (e: IllegalArgumentException) {
        Color.parseColor("#FFFFFF")
    }

    // With showLogo set, the strip always keeps its 48dp height. Only the padding, the alignment
    // and the image width switch once visibleState turns false.
    if (showLogo) {
        Box(modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = if (viewMode.visibleState.value) Spacing.space8 else 0.dp
            )
            .height(48.dp)
            .background(ComposeColor(parsedColor)),
            contentAlignment = if (viewMode.visibleState.value) Alignment.TopCenter else Alignment.Center) {
            // On success the shared flag flips to false, which gives the unpadded, centred layout
            // with the image at 75% width. On failure the placeholder vector is drawn, onSuccess
            // never runs, and the padded, top-centred layout stays.
            AsyncImage(
                model = reaAgencyData.logo,
                contentDescription = "agency logo",
                contentScale = ContentScale.Fit,
                onSuccess = {
                    viewMode.visibleState.value = false
                },
                error = rememberVectorPainter(image = ImageVector.vectorResource(id = R.drawable.ic_agency_placeholder)),

                modifier = if (!viewMode.visibleState.value) {
                    Modifier.fillMaxWidth(fraction = 0.75f)
                } else {
                    Modifier

                })
        }
    } else {
        // Without showLogo, the strip is zero high while visibleState is true and opens to 48dp
        // only after a load succeeds. Here the padding and alignment depend on whether a colour
        // hex was given, not on the flag.
        Box(modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = if (reaAgencyData.logoColorHex
                        .isNullOrEmpty()
                ) Spacing.space8 else 0.dp
            )
            .height(
                (if (viewMode.visibleState.value) 0f else 48f).dp
            )
            .background(ComposeColor(parsedColor)),
            contentAlignment = if (reaAgencyData.logoColorHex
                    .isNullOrEmpty()
            ) Alignment.TopCenter else Alignment.Center) {
            AsyncImage(
                model = reaAgencyData.logo,
                contentDescription = "agency logo",
                contentScale = ContentScale.Fit,
                onSuccess = {
                    viewMode.visibleState.value = false
                },
                modifier = Modifier.fillMaxWidth(fraction = 0.75f)

            )
        }
    }

}
