package com.drarotor.au.uworkin.views

import android.annotation.SuppressLint
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.drarotor.au.uworkin.common.repository.BackendState
import errorview.ErrorView

/**
 * The jobs bridge: a spinner while the redirect info loads, the error view with its retry when it fails, and
 * the jobs web page in a web view once the address is known.
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun BridgeBrowserScreen(
    backendState: State<BackendState>,
    redirectUrl: State<String?>,
    onRetry: () -> Unit,
) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        val url = redirectUrl.value
        when {
            backendState.value == BackendState.Error -> ErrorView(onRetryClick = onRetry)
            backendState.value == BackendState.Loading || url == null -> CircularProgressIndicator()
            else -> AndroidView(
                factory = { context ->
                    WebView(context).apply {
                        settings.javaScriptEnabled = true
                        settings.domStorageEnabled = true
                        webViewClient = WebViewClient()
                    }
                },
                update = { webView -> if (webView.url != url) webView.loadUrl(url) },
                modifier = Modifier.fillMaxSize(),
            )
        }
    }
}
