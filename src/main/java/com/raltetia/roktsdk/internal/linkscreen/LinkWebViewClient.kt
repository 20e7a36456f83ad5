/*
 * Drives the link screen's WebView. Page start and finish are mirrored into the view model's
 * loading LiveData, and navigation decisions are delegated to the view model. Main-frame load
 * errors show inline error HTML, report a WEBVIEW diagnostic and may close the activity. The last
 * URL seen in shouldOverrideUrlLoading is kept for those error reports.
 */
package com.raltetia.roktsdk.internal.linkscreen

import android.app.Activity
import android.graphics.Bitmap
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import com.raltetia.roktsdk.internal.util.Constants
import com.raltetia.roktsdk.internal.util.Constants.DiagnosticsErrorType
import com.raltetia.roktsdk.internal.viewmodel.LinkViewModel

import java.lang.ref.WeakReference

class LinkWebViewClient(
    private val activity: WeakReference<Activity>,
    private val linkViewModel: LinkViewModel,
    private val errorHandler: (DiagnosticsErrorType, Exception) -> Unit
) : WebViewClient() {

    /**
     * Stays empty until the first overridden navigation; error reports then fall back to the
     * WebView's own URL.
     */
    private var url: String = ""

    /**
     * The weak reference keeps the client from holding the activity alive. Nothing happens once
     * the activity is gone.
     */
    private fun finishActivitySafely() {
        activity.get()?.finish()
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        // Setting LiveData.value must happen on the main thread.
        linkViewModel.loadingStatusLiveData.value = true
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        linkViewModel.loadingStatusLiveData.value = false
    }

    override fun shouldOverrideUrlLoading(
        view: WebView,
        url: String
    ): Boolean {
        this.url = url
        // Returning true stops the WebView from loading the URL itself.
        return linkViewModel.shouldOverrideUrlLoading(url)
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        // When url is empty and view.url is also null, this yields " ,brokenUrl: null".
        val brokenUrl = " ,brokenUrl: ${if (url == "") view?.url else url}"
        // Errors on subresources such as images or scripts are ignored.
        if (request?.isForMainFrame == true) {
            view?.showCustomError()
            errorHandler.invoke(
                DiagnosticsErrorType.WEBVIEW, Exception(
                    "${linkViewModel.errorDetails} $brokenUrl ${error?.description}"
                )
            )

            // Without an error description the browser is always closed
            error?.description?.let {
                // A description like "net::ERR_NAME_NOT_RESOLVED" closes the screen, while
                // "net::ERR_TIMED_OUT" leaves the error page showing.
                if (it.toString().errorShouldCloseBrowser()) {
                    finishActivitySafely()
                }
            } ?: run {
                finishActivitySafely()
            }
        }
    }

    /**
     * SSL errors only swap in the error page; there is no diagnostic report and the activity is
     * not closed.
     */
    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        view?.showCustomError()
    }
}

/**
 * Substring matching, so prefixes such as "net::" still match.
 */
private fun String.errorShouldCloseBrowser(): Boolean {
    return contains("ERR_UNKNOWN_URL_SCHEME") || contains("ERR_NAME_NOT_RESOLVED")
}

private fun WebView.showCustomError() {
    loadData(Constants.ERROR_HTML, "text/html; charset=utf-8", "UTF-8")
}
