/*
 * Draws the payments settings title as plain text from a string resource, in the regular body
 * style and the positive copy colour.
 */
package com.ebay.app.settings.ui.views.compose

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.ui.colors.ScrimTokens
import colors.getPositiveCopyTextColor
import com.ebay.app.settings.R
import app.ui.fonts.BodyTextScope
import app.ui.fonts.Regular

internal object PaymentsSettingsTitleLambda {
    @Composable
    fun renderPaymentsTitle() {
        val titleStr = stringResource(R.string.payments_settings_view)
        val textStyle = BodyTextScope.Regular
        // Because the colour is given explicitly, it takes precedence over any colour set in the
        // body text style.
        Text(
            text = titleStr,
            color = ScrimTokens.getPositiveCopyTextColor(),
            style = textStyle
        )
    }
}
