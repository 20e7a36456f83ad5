/*
 * Plays a video by loading a web page built from a video ID that is taken from the URL in its
 * intent extra. If no ID is found, the activity finishes at once. The WebView created by the
 * composable is kept in a field, so the back handler can step back through web history before it
 * closes the activity.
 */
package com.velderex.videoplayer

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import theme.AppTheme

class VideoPlayerActivity : ComponentActivity() {

    /**
     * Set through onWebViewCreated, and null until the composable has built its view.
     */
    private var webView: WebView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra becomes an empty string before extraction.
        val videoId = extractVideoId(intent.getStringExtra("video_url").orEmpty())

        if (videoId.isNullOrEmpty()) {
            // No video ID could be extracted from the given URL, so there is nothing to play.
            finish()
        } else {
            // With this activity as lifecycle owner, the callback is active only while the
            // activity is started.
            onBackPressedDispatcher.addCallback(
                this,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        val view = webView
                        if (view != null && view.canGoBack()) {
                            view.goBack()
                        } else {
                            finish()
                        }
                    }
                }
            )

            setContent {
                AppTheme {
                    VideoWebView(
                        url = "https://classifieds.example/web/listing/video/$videoId",
                        onWebViewCreated = { view -> webView = view },
                        onBack = { finish() }
                    )
                }
            }
        }
    }

    companion object {
        /**
         * Stores the URL under the same extra key that onCreate reads.
         */
        fun start(context: Context, url: String) {
            context.startActivity(
                Intent(context, VideoPlayerActivity::class.java).apply {
                    putExtra("video_url", url)
                }
            )
        }
    }
}
