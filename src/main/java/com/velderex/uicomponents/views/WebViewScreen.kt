/*
 * Composable that hosts a full-size Android WebView, with a back-navigating top bar shown only
 * when a title is given, and a centered loading indicator drawn over the page. The WebView is
 * built once in the AndroidView factory, where the caller receives it before any settings or
 * clients are applied. Its two clients write page progress into remembered state, and a
 * LaunchedEffect keyed on that progress clears the loading flag at 100. The flag is never set back
 * to true, so later navigations inside the page show no indicator. File uploads requested by the
 * page are passed to the caller through onFileChooser.
 */
package com.velderex.uicomponents.views

import android.annotation.SuppressLint
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.velderex.uicomponents.compose.LoadState

@SuppressLint("SetJavaScriptEnabled")
@Composable
fun WebViewScreen(
    url: String,
    title: String? = null,
    onBackPressed: () -> Unit,
    onFileChooser: (ValueCallback<Array<Uri>>?) -> Unit,
    onWebViewCreated: (WebView) -> Unit,
) {

    var isLoading = remember { mutableStateOf(true) }
    val progress = remember { mutableIntStateOf(0) }

    // Reruns whenever progress changes: a value of 45 keeps the overlay, while 100 from either
    // client hides it.
    LaunchedEffect(progress.intValue) {
        if (progress.intValue >= 100) {
            isLoading.value = false
        }
    }

    Scaffold(
        modifier = Modifier
            .statusBarsPadding()
            .navigationBarsPadding(),
        topBar = {
            title?.let {
                GumtreeTopAppBarFull(it, onClick = onBackPressed)
            }
        }
    ) { padding ->

        Box(
            Modifier
                .fillMaxSize()
                .padding(if (title == null) PaddingValues(0.dp) else padding)
        ) {
            // The factory runs only when the view is first created, and there is no update block,
            // so a later change to url does not reload the page.
            AndroidView(
                factory = { context ->
                    WebView(context).also { webView ->
                        onWebViewCreated(webView)
                        webView.settings.javaScriptEnabled = true
                        webView.settings.loadWithOverviewMode = true
                        webView.settings.useWideViewPort = true
                        webView.settings.builtInZoomControls = true
                        webView.settings.domStorageEnabled = true
                        webView.webViewClient = object : WebViewClient() {
                            override fun onPageFinished(view: WebView?, url: String?) {
                                // Forces completion even if onProgressChanged never reported 100.
                                progress.intValue = 100
                            }
                        }
                        webView.webChromeClient = object : WebChromeClient() {
                            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                                progress.intValue = newProgress
                            }

                            override fun onShowFileChooser(
                                webView: WebView?,
                                filePathCallback: ValueCallback<Array<Uri>>?,
                                fileChooserParams: FileChooserParams?,
                            ): Boolean {
                                // Returning true claims the request, so the caller must eventually
                                // call the callback, with null to cancel, or the WebView will not
                                // open another chooser.
                                onFileChooser(filePathCallback)
                                return true
                            }
                        }
                        webView.loadUrl(url)
                    }
                },
                modifier = Modifier.fillMaxSize()
            )
            // Drawn after the AndroidView in the same Box, so the indicator sits on top of the
            // page.
            if (isLoading.value) {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    LoadState()
                }
            }
        }
    }
}
