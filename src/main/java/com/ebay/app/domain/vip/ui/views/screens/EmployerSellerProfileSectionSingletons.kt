/*
 * Holds one shared composable lambda that draws a placeholder for a Coil subcompose image while it
 * loads. The placeholder is a 56dp box with 8dp rounded corners, a divider-colored outline and an
 * opacity background, with a shop icon centered inside. Because the lambda is a val on an object,
 * it is created once and the same instance is reused wherever it is passed.
 */
package com.ebay.app.domain.vip.ui.views.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import app.icons.MeteorIcons
import app.icons.Shop
import app.ui.colors.DividerColors
import app.ui.colors.OpacityTokens
import colors.getDefault

import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope

internal object EmployerSellerProfileSectionSingletons {
    /**
     * Both parameters are ignored; they only give the lambda the shape of Coil's loading slot,
     * which supplies the image scope and the loading state.
     */
    val placeholderContent =
        @Composable { _: SubcomposeAsyncImageScope, _: AsyncImagePainter.State.Loading ->
            Box(
                modifier = Modifier
                    .size(56.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .border(
                        1.dp,
                        DividerColors.getDefaultColor(),
                        RoundedCornerShape(8.dp),
                    )
                    .background(OpacityTokens.getDefault()),
                contentAlignment = Alignment.Center,
            ) {
                // A 32dp icon centered in the 56dp box leaves a 12dp margin on each side, and it
                // uses the same divider color as the border.
                Icon(
                    imageVector = MeteorIcons.Shop,
                    contentDescription = "dealer placeholder",
                    modifier = Modifier.size(32.dp),
                    tint = DividerColors.getDefaultColor(),
                )
            }
        }
}
