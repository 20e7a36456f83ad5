/*
 * Shows a full-screen success result for a finished action. start packs a title and description
 * into the launching Intent, and onCreate reads them back, using the built-in defaults when an
 * extra is absent, then renders ResultScreen inside AppTheme.
 */
package com.velderex.uicomponents.compose.confirm

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import theme.AppTheme

class ResultActivity : AppCompatActivity() {

    companion object {
        /**
         * These keys are shared by start and onCreate, so renaming one side alone would make
         * onCreate quietly fall back to the defaults.
         */
        private const val EXTRA_TITLE = "title"
        private const val EXTRA_DESCRIPTION = "description"
        private const val DEFAULT_TITLE = "Listing deleted"
        private const val DEFAULT_DESCRIPTION = "Your listing has been deleted from your Tradewise profile."

        fun start(context: Context, title: String, description: String) {
            val intent = Intent(context, ResultActivity::class.java)
                .apply {
                    putExtra(EXTRA_TITLE, title)
                    putExtra(EXTRA_DESCRIPTION, description)
                }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val title =
            intent.getStringExtra(EXTRA_TITLE) ?: DEFAULT_TITLE
        val description =
            intent.getStringExtra(EXTRA_DESCRIPTION)
                ?: DEFAULT_DESCRIPTION

        setContent {
            AppTheme {
                // isLoading is fixed to false, so the button always shows its label, and both the
                // close icon and the button just finish this activity.
                ResultScreen(
                    isLoading = false,
                    title = title,
                    description = description,
                    onClose = ::finish,
                    onAction = ::finish
                )
            }
        }
    }
}
