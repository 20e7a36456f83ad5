/*
 * Shows a full-screen Compose result card whose title and description come from intent extras.
 * Missing extras fall back to listing-deleted text. start fills both extras, and both card actions
 * close the screen.
 */
package com.ebay.app.domain.vip.ui.views.velbemex.result

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import components.ResultCard
import screens.ResultScreen

class ResultActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // These keys must match the ones start writes, or the fallback text is shown.
        val title = intent.getStringExtra("title") ?: "Listing deleted"
        val description = intent.getStringExtra("description")
            ?: "Your listing has been deleted from your Tradepost profile."

        setContent {
            ResultCard {
                ResultScreen(
                    false,
                    title = title,
                    description = description,
                    onPrimaryAction = { finish() },
                    onSecondaryAction = { finish() }
                )
            }
        }
    }
    companion object {
        fun start(context: Context, title: String, description: String) {
            val intent = Intent(context, ResultActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("description", description)
            context.startActivity(intent)
        }
    }


}
