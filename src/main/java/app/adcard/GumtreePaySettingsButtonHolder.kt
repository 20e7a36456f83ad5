/*
 * Renders a hint text above a full-width secondary button into an existing ComposeView inside a
 * list row. Tapping the button runs the caller's onClick callback and then logs an analytics
 * event. The ad passed to display is not used, so every row shows the same content.
 */
package app.adcard

import android.view.View
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.AppTheme
import button.SecondaryButton
import app.ui.fonts.FootnoteTextStyles
import androidx.compose.material.Text
import com.ebay.app.R
import com.ebay.app.common.models.AdInterface
import com.velderex.analytics.AnalyticsBuilder

class GumtreePaySettingsButtonHolder(private val view: View, val onClick: () -> Unit) : AdViewHolder<AdInterface?>(view) {
    /**
     * Sends the pay-settings click event with the MyAds category, a matching label and the Kyc
     * test group. It is called from the button's click handler after onClick has run.
     */
    private fun trackPaySettingsClick() {
        AnalyticsBuilder()
                .setCategoryName("MyAds")
                .setLabel("ClickGumtreePaySettings")
                .setTestGroup("Kyc")
                .trackEvent("ClickGumtreePaySettings")
    }

    override fun display(ad: AdInterface?) {
        val composeView = view.findViewById<ComposeView>(R.id.gumtree_pay_settings_button)
        // The composition is disposed when the view tree's lifecycle owner is destroyed, not when
        // the view detaches. A row that is detached and reattached while that lifecycle is alive
        // therefore keeps its composition.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        // Each display call replaces whatever content the same ComposeView held before.
        composeView.setContent({
            AppTheme {
                Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                    Text(
                            text = stringResource(id = R.string.gumtree_pay_settings_hint),
                            modifier = Modifier.align(Alignment.CenterHorizontally),
                            style = FootnoteTextStyles.regular
                    )
                    SecondaryButton(
                            onClick = {
                                onClick()
                                trackPaySettingsClick()
                            },
                            modifier = Modifier.padding(9.dp),
                            text = stringResource(id = R.string.gumtree_pay_settings),
                            fullWidth = true
                    )
                }
            }
        })
    }
}
