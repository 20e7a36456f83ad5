/*
 * Holds two prebuilt composable row lambdas, each drawing one fixed label in the bold extra-small
 * body style, so callers can pass the same instances as button content.
 */
package com.ebay.app.syi.feature.components.addon.helpdialog

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import app.theme.ThemeAccessors
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.BoldBodyXs
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.Text

// Contents of the add-on help dialog's buttons.
object ComposableSingletons {
    /**
     * The dismiss label differs from the confirm label only in its text and in using the secondary
     * rather than the primary text color.
     */
    val dismissButtonContent: @Composable RowScope.() -> Unit = {
        Text(text = "No, thanks", color = ThemeAccessors.textColors.secondary, style = TextStyle.BoldBodyXs())
    }

    val confirmButtonContent: @Composable RowScope.() -> Unit = {
        Text(text = "Ok, got it!", color = ThemeAccessors.textColors.primary, style = TextStyle.BoldBodyXs())
    }
}
