/*
 * Supplies the "Next" label as a RowScope composable slot, such as a button's content, in the
 * shared font family.
 */
package com.ebay.app.syi.pre.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.TextFonts

internal val nextButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        "Next",
        fontFamily = TextFonts.fontFamily(),
    )
}
