/*
 * Provides two reusable label slots for a row-scoped composable, such as a dialog's buttons. Both
 * are drawn in the bold extra-small body style and differ only in their text and content color.
 */
package com.ebay.app.syi.feature.components.addon.helpdialog

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import app.theme.ThemeAccessors
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.BoldBodyXs
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.Text

object HelpDialogComposables {
    /**
     * This uses the secondary content color, so it appears less prominent than closeLambda, which
     * uses the primary color.
     */
    val noThanksLambda: @Composable() (RowScope.() -> Unit) = {
        val textStyle = TextStyle.BoldBodyXs()
        Text(
            text = "No, thanks",
            color = ThemeAccessors.contentColors.secondary,
            style = textStyle
        )
    }
    val closeLambda: @Composable() (RowScope.() -> Unit) = {
        Text(
            text = "Close",
            color = ThemeAccessors.contentColors.primary,
            style = TextStyle.BoldBodyXs()
        )
    }
}
