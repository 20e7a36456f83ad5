package com.velderex.meteor.organisms.dialogs

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.remember
import app.dialogs.showDialogPage
import theme.AppTheme

class DialogPageActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val title = intent.getStringExtra(TITLE)
        // Content is required and the activity fails here if it is missing. The title may be null.
        val content = intent.getStringExtra(CONTENT)!!
        setContent {
            AppTheme {
                val activity = this@DialogPageActivity
                // Remembered per activity, so recomposition passes the same onClose instance.
                val onClose = remember(activity) { { activity.finish() } }
                showDialogPage(
                    content,
                    title,
                    onClose = onClose
                )
            }
        }
    }

    companion object {
        private const val TITLE = "title"
        private const val CONTENT = "content"

        /**
         * Start [DialogPageActivity] with a title and content.
         * @param context The context to start the activity from.
         * @param title The title of the dialog page.
         * @param content The content of the dialog page.
         */
        fun start(context: Context, content: String, title: String? = null) {
            val intent = Intent(context, DialogPageActivity::class.java)
            // A null title is stored as-is and read back as null.
            intent.putExtra(TITLE, title)
            intent.putExtra(CONTENT, content)
            context.startActivity(intent)
        }
    }
}
