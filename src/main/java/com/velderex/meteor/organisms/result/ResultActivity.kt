/*
 * Shows a full-screen result message whose title, description, optional disclosure, button label
 * and icon description travel as Intent extras. start writes those extras, and onCreate reads them
 * back, falling back to defaults for any that are absent, before rendering resultScreen inside
 * AppTheme. Both close and the main action finish the activity; the action may first open home
 * through the injected navigator.
 */
package com.velderex.meteor.organisms.result

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import app.helpers.ThemeHelper
import app.helpers.lockPortrait
import app.ads.actions.CheckoutNavigator
import org.koin.android.ext.android.inject
import theme.AppTheme

class ResultActivity : ComponentActivity() {

    /**
     * Koin's inject resolves this lazily, so the navigator is only looked up when onAction reaches
     * openHome.
     */
    private val navigator: CheckoutNavigator by inject()

    companion object {
        // The extra keys written here must match those read in onCreate; a mismatch silently
        // yields the defaults there.
        fun start(
            context: Context,
            title: String,
            description: String,
            disclosureText: String? = null,
            buttonText: String = "Close",
            iconDescription: String = "Close"
        ) {
            val intent =
                Intent(context, ResultActivity::class.java).apply {
                    putExtra("title", title)
                    putExtra("description", description)
                    putExtra("button_text", buttonText)
                    putExtra("icon_description", iconDescription)
                    // A null disclosure adds no extra, so getStringExtra returns null and the
                    // screen receives null.
                    disclosureText?.let { putExtra("disclosure_text", it) }
                }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lockPortrait()

        // These defaults matter only when the activity is launched without start, which always
        // supplies title, description, button text and icon description.
        val title = intent.getStringExtra("title") ?: "Listing deleted"
        val description = intent.getStringExtra("description") ?: "Your listing has been deleted from your Example Market profile."
        val disclosureText = intent.getStringExtra("disclosure_text")
        val buttonText = intent.getStringExtra("button_text") ?: "Close"
        val iconDescription = intent.getStringExtra("icon_description") ?: "Close"

        setContent {
            AppTheme(
                darkTheme = ThemeHelper.enableDarkModeInDebug()
            ) {
                resultScreen(
                    mainButtonEnabled = true,
                    title = title,
                    description = description,
                    buttonText = buttonText,
                    iconDescription = iconDescription,
                    disclosureText = disclosureText,
                    onClose = ::finish,
                    onAction = {
                        // The button opens the home screen before closing when it offers a new listing
                        when (buttonText) {
                            "Create New Listing" -> {
                                // The check compares the visible label, so changing the wording
                                // passed to start turns this navigation off; finish still runs
                                // afterwards.
                                navigator.openHome(this)
                            }
                        }
                        finish()
                    }
                )
            }
        }
    }
}
