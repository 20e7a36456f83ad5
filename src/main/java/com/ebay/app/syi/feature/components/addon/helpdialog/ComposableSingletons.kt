package com.ebay.app.syi.feature.components.addon.helpdialog

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.boldBodyXs
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.text
import com.velderex.uicomponents.theme.textColors

// Contents of the add-on help dialog's buttons.
object ComposableSingletons {
    /**
     * Each lambda is held once in an object, so every recomposition reuses the same instance
     * instead of allocating a new one.
     */
    val dismissButtonContent: @Composable RowScope.() -> Unit = {
        text(text = "No, thanks", color = textColors().secondary, textStyle = TextStyle.boldBodyXs())
    }

    val confirmButtonContent: @Composable RowScope.() -> Unit = {
        text(text = "Ok, got it!", color = textColors().primary, textStyle = TextStyle.boldBodyXs())
    }
}
