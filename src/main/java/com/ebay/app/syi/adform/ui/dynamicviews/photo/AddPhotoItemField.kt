/*
 * Renders the add-photo tile: a themed background tile with a column centred inside it, holding an
 * add-photos icon above a centred text label.
 */
package com.ebay.app.syi.adform.ui.dynamicviews.photo

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import com.ebay.app.syi.R
import adform.ui.common.BorderDimens
import adform.ui.common.IconUsingResource
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.MajorText
import app.theme.ThemeAccessors

/**
 * Shows a tile for adding a photo
 * @param modifier Modifier for the tile
 */
@Composable
fun AddPhotoItemField(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    label: String = "Add photo"
) {
    val backgroundColor = ThemeAccessors.elevationScheme.background
    // The tile itself is drawn by BlankPhotoItemField with the theme's elevation background.
    BlankPhotoItemField(
        modifier,
        color = backgroundColor,
        content = {
            Column(
                modifier = Modifier.align(Alignment.Center)
            ) {
                // Centring the icon horizontally within the column, and the column within the
                // tile, keeps the icon centred above the label.
                IconUsingResource(
                    resourceId = R.drawable.ic_photos_add,
                    modifier = Modifier.align(Alignment.CenterHorizontally)
                )
                // The gap between the icon and the label reuses the border-width dimension rather
                // than a separate spacing value.
                Spacer(modifier = Modifier.height(BorderDimens.borderWidth))
                MajorText(label, textAlign = TextAlign.Center)
            }
        }
    )
}
