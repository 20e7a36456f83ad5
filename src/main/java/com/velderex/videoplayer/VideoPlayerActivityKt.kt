/*
 * Shows a web page, usually a video, in a Compose screen: a top bar with a back button, a WebView
 * that fills the rest of the screen, and a spinner over it until loading ends. The WebView's two
 * clients both write one progress state, and a LaunchedEffect watching it turns the spinner off.
 * When the page asks for fullscreen video, the chrome client hides the WebView, attaches the
 * page's own view to the activity's content frame, and reverses this on exit. A separate helper
 * pulls the video id out of three shapes of YouTube link.
 */
package com.velderex.videoplayer

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.displayCutoutPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material.Scaffold
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.ui.buttons2.ComponentSize
import app.ui.buttons2.IconButton
import androidx.compose.material.CircularProgressIndicator
import app.icons.ArrowLeft
import app.icons.MeteorIcons
import logging.Logger
import theme.AppTheme

@SuppressLint("SetJavaScriptEnabled")
@Composable
fun VideoWebView(
    url: String,
    onWebViewCreated: (WebView) -> Unit,
    onBack: () -> Unit
) {
    // Starts true and is only ever set to false, so once the spinner has gone it stays gone for
    // this composition, even if the page navigates again.
    val isLoading = remember { mutableStateOf(true) }
    val progress = remember { mutableIntStateOf(0) }
    var isFullscreen by remember { mutableStateOf(false) }
    // Holds the page-supplied fullscreen view while it is attached to the activity's content
    // frame, and is null otherwise; both chrome callbacks read and write it.
    var customView by remember { mutableStateOf<View?>(null) }
    // Keyed on url, so a new url argument gives a fresh state and, through the factory's key, a
    // new factory lambda.
    val currentUrl = remember(url) { mutableStateOf(url) }

    // Hide the loading indicator once the page has fully loaded
    LaunchedEffect(progress.intValue) {
        // Progress runs from 0 to 100, and onPageFinished forces 100, so whichever reports
        // completion first hides the spinner.
        if (progress.intValue >= 100) {
            isLoading.value = false
        }
    }

    // Pads for the system bars and the display cutout so neither the bar nor the page is drawn
    // under them.
    Scaffold(
        modifier = Modifier.systemBarsPadding().displayCutoutPadding(),
        topBar = {
            Box(
                modifier = Modifier.fillMaxWidth()
                    .background(AppTheme.screenBackground)
                    .padding(horizontal = 12.dp)
            ) {
                // The title is left empty; the bar only carries the back icon, which hands control
                // to the caller through onBack.
                TopAppBar(
                    title = {},
                    navigationIcon = {
                        IconButton(
                            modifier = Modifier.padding(
                                start = 4.dp,
                                top = 0.dp
                            ),
                            onClick = { onBack() },
                            contentDescription = "back",
                            icon = MeteorIcons.ArrowLeft,
                            size = ComponentSize.Small
                        )
                    },
                    backgroundColor = AppTheme.screenBackground,
                    elevation = 0.dp
                )
            }
        },
        backgroundColor = AppTheme.screenBackground,
        content = { paddingValues ->
            val factory = remember(onWebViewCreated, currentUrl) {
                { context: Context ->
                    WebView(context).apply {
                        // Runs before the layout params, settings, clients and loadUrl below, so
                        // the caller gets the instance while it is still unconfigured.
                        onWebViewCreated(this)
                        this.layoutParams = FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                        setBackgroundColor(Color.BLACK)
                        settings.javaScriptEnabled = true
                        // Lets embedded media start playing without a tap.
                        settings.mediaPlaybackRequiresUserGesture = false
                        webViewClient = object : WebViewClient() {
                            override fun onPageFinished(view: WebView?, url: String?) {
                                // Sets completion directly so the spinner hides even if the
                                // progress callbacks never report 100.
                                progress.intValue = 100
                            }
                        }
                        webChromeClient = object : WebChromeClient() {
                            // The WebView is hidden before the try, so if anything inside fails,
                            // such as the context not being a ComponentActivity, the error is
                            // logged and the WebView stays hidden.
                            override fun onShowCustomView(
                                view: View?,
                                callback: CustomViewCallback?
                            ) {
                                // Hide the WebView
                                this@apply.visibility = View.GONE
                                // Any earlier fullscreen view is detached first, so repeated show
                                // requests never stack views in the content frame.
                                try {
                                    // Add the custom view to the activity's content view
                                    if (customView != null) {
                                        (context as ComponentActivity).window.decorView
                                            .findViewById<FrameLayout>(android.R.id.content)
                                            .removeView(customView)
                                    }

                                    // The reference is saved before attaching so onHideCustomView
                                    // can remove this exact instance later.
                                    customView = view

                                    (context as ComponentActivity).window.decorView
                                        .findViewById<FrameLayout>(android.R.id.content)
                                        .addView(
                                            customView, FrameLayout.LayoutParams(
                                                ViewGroup.LayoutParams.MATCH_PARENT,
                                                ViewGroup.LayoutParams.MATCH_PARENT
                                            )
                                        )
                                    customView?.visibility = View.VISIBLE
                                    isFullscreen = true
                                } catch (e: Exception) {
                                    Logger.e(e, "Error showing youtube full screen $e")
                                }
                            }

                            // Reverses onShowCustomView: hides and detaches the fullscreen view,
                            // then shows the WebView again.
                            override fun onHideCustomView() {
                                // Hide the custom view
                                customView?.visibility = View.GONE

                                // Remove the custom view from the activity's content view
                                try {
                                    (context as ComponentActivity).window.decorView
                                        .findViewById<FrameLayout>(android.R.id.content)
                                        .removeView(customView)

                                    // Clearing the reference means a later onShowCustomView finds
                                    // nothing left to remove.
                                    customView = null

                                    // Show the WebView
                                    this@apply.visibility = View.VISIBLE
                                    isFullscreen = false
                                } catch (e: Exception) {
                                    Logger.e(e, "Error hiding youtube full screen $e")
                                }
                            }

                            // Feeds every progress report into the state watched by the
                            // LaunchedEffect above.
                            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                                progress.intValue = newProgress
                            }

                        }
                        // Load the URL
                        loadUrl(currentUrl.value)
                    }
                }
            }
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
            ) {
                // The factory builds the WebView once, when this view first enters the
                // composition.
                AndroidView(
                    modifier = Modifier
                        .fillMaxSize()
                        .windowInsetsPadding(WindowInsets.systemBars),
                    factory = factory
                )

                // Declared after the AndroidView in the same Box, so the spinner is drawn centred
                // on top of the page.
                if (isLoading.value) {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        CircularProgressIndicator()
                    }
                }
            }
        }
    )
}

/**
 * Returns the id from watch, short and embed links, or null for any other link; the branches are
 * tried in order and the first one that matches wins.
 */
fun extractVideoId(videoLink: String): String? {
    return when {
        videoLink.contains("youtube.com/watch") ->
            videoLink.split("v=").getOrNull(1)?.split("&")?.firstOrNull()

        videoLink.contains("youtu.be/") ->
            videoLink.split("youtu.be/").getOrNull(1)?.split("?")?.firstOrNull()

        videoLink.contains("youtube.com/embed/") ->
            videoLink.split("embed/").getOrNull(1)?.split("?")?.firstOrNull()

        else -> null
    }
}
