/*
 * Holds two shared composable lambdas for the photo editing screen: one draws nothing, and the
 * other draws the white close icon.
 */
package com.ebay.app.syi.adform.ui.items.photo.add.imageediting

import androidx.compose.runtime.Composable
import icons.ResourceIcon
import com.velderex.uicomponents.R

@Suppress("ktlint:standard:backing-property-naming")
internal object PhotoEditingComposableSingletons {
    val `lambda-1`: @Composable () -> Unit = {}
    val `lambda-2`: @Composable () -> Unit = { ResourceIcon(R.drawable.ic_close_24dp_white) }
}
