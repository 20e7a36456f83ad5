package com.raltetia.roktsdk.internal.linkscreen

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.webkit.CookieManager
import android.webkit.URLUtil
import android.webkit.WebView
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.lifecycle.Observer
import com.raltetia.roktsdk.R
import com.raltetia.roktsdk.Rokt
import com.raltetia.roktsdk.internal.dagger.widget.DaggerWidgetComponent
import com.raltetia.roktsdk.internal.dagger.widget.WidgetModule
import com.raltetia.roktsdk.internal.util.Constants
import com.raltetia.roktsdk.internal.util.getDefaultBackgroundColorMap
import com.raltetia.roktsdk.internal.util.getDefaultForegroundColorMap
import com.raltetia.roktsdk.internal.util.isDarkModeActive
import com.raltetia.roktsdk.internal.util.setBackgroundColorMap
import com.raltetia.roktsdk.internal.util.setTextColor
import com.raltetia.roktsdk.internal.util.setTintColor
import com.raltetia.roktsdk.internal.viewdata.LinkLaunchViewData
import com.raltetia.roktsdk.internal.viewmodel.LinkViewModel
import com.raltetia.roktsdk.internal.viewmodel.getHostName
import java.lang.ref.WeakReference

class LinkActivity : AppCompatActivity() {
    private lateinit var webview: WebView

    // region - properties
    lateinit var linkViewModel: LinkViewModel
    private lateinit var progressBar: ProgressBar
    private lateinit var textTitle: AppCompatTextView
    private lateinit var textUrl: AppCompatTextView
    private lateinit var imageLock: ImageView
    private lateinit var buttonBack: ImageView
    private lateinit var buttonForward: ImageView
    private lateinit var popupWindow: PopupWindow
    // endregion

    // region - setup
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ac_link)

        DaggerWidgetComponent.builder()
            .appComponent(Rokt.appComponent)
            .widgetModule(
                WidgetModule(
                    this,
                    getExecuteId()
                )
            )
            .build()
            .inject(this)

        // The extra must be present and be a LinkLaunchViewData, or the cast throws. It is set
        // before setupView, which reads linkUrl and errorHandler from the view model.
        linkViewModel.viewData =
            intent.getSerializableExtra(LINK_LAUNCH_VIEWDATA_KEY) as LinkLaunchViewData

        setupView()
    }

    private fun setupView() {
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)

        progressBar = findViewById(R.id.progressbar_horizontal)
        webview = findViewById(R.id.webview)
        textTitle = findViewById<AppCompatTextView>(R.id.toolbarTitle).also {
            it.setTextColor(getDefaultForegroundColorMap(), linkViewModel.errorHandler)
        }
        textUrl = findViewById(R.id.toolbarUrl)
        imageLock = findViewById(R.id.image_lock)

        findViewById<ProgressBar>(R.id.progressbar_horizontal).apply {
            progressDrawable.colorFilter =
                BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                    ContextCompat.getColor(context, R.color.browser_progress),
                    BlendModeCompat.SRC_IN
                )
        }.also { progressBar ->
            progressBar.setBackgroundColorMap(
                progressBar.context.getDefaultBackgroundColorMap(),
                linkViewModel.errorHandler
            )
        }

        findViewById<Toolbar>(R.id.toolbar).also { toolbar ->
            toolbar.setBackgroundColorMap(
                toolbar.context.getDefaultBackgroundColorMap(),
                linkViewModel.errorHandler
            )
        }

        findViewById<ImageView>(R.id.close).setupMenuButton {
            finish()
        }

        findViewById<ImageView>(R.id.overflow).also { overflow ->
            overflow.setOnClickListener { showPopupMenu(it) }
            overflow.setTintColor(
                overflow.context.getDefaultForegroundColorMap(),
                linkViewModel.errorHandler
            )
        }

        linkViewModel.loadingStatusLiveData.observe(this, Observer { isWebViewLoading ->
            updateViews(isWebViewLoading)
        })

        // updateViews reads buttonBack and buttonForward, which are assigned in setupPopupMenu, so
        // the popup must be built before the web view starts loading and reporting status.
        setupPopupMenu()
        setupWebView()
    }
    // endregion

    override fun onPause() {
        // Closes an open popup so it does not stay attached while the activity is paused.
        dismissPopup()
        super.onPause()
    }

    /**
     * Back steps through the web view's history first and closes the activity only when there is
     * no earlier page.
     */
    override fun onBackPressed() {
        if (webview.canGoBack()) {
            webview.goBack()
        } else {
            super.onBackPressed()
        }
    }

    private fun setupWebView() {
        // Any failure while configuring or loading the web view goes to the error handler instead
        // of propagating out of onCreate.
        try {
            findViewById<WebView>(R.id.webview).also { webview ->
                webview.webChromeClient = LinkWebChromeClient(progressBar)

                // The client holds the activity weakly so it does not keep a finished activity in
                // memory.
                webview.webViewClient = LinkWebViewClient(
                    WeakReference(this),
                    linkViewModel,
                    linkViewModel.errorHandler
                )

                webview.settings.javaScriptEnabled = true
                webview.settings.domStorageEnabled = true
                webview.settings.databaseEnabled = true

                // WebView blocks third-party cookies by default from Android 5.0, so they are
                // enabled for this web view explicitly.
                CookieManager.getInstance().setAcceptThirdPartyCookies(webview, true)

                webview.loadUrl(linkViewModel.linkUrl)
            }
        } catch (e: Exception) {
            linkViewModel.errorHandler(Constants.DiagnosticsErrorType.WEBVIEW, e)
        }
    }

    // region - popup
    private fun setupPopupMenu() {
        // The root is null because the PopupWindow provides the container, and it sizes itself to
        // the content.
        layoutInflater.inflate(R.layout.v_browser_menu, null)
            .also { view ->
                popupWindow = PopupWindow(view, WRAP_CONTENT, WRAP_CONTENT)

                if (baseContext.isDarkModeActive()) {
                    popupWindow.setBackground(R.drawable.background_popop_dark_mode)
                } else {
                    popupWindow.setBackground(R.drawable.background_popup_light_mode)
                }

                // Focusable together with outside touch lets a tap outside the popup or the back
                // key dismiss it.
                popupWindow.isOutsideTouchable = true
                popupWindow.isFocusable = true
                popupWindow.isTouchable = true

                view.findViewById<ImageView>(R.id.menu_refresh).setupMenuButton {
                    webview.reload()
                }

                view.findViewById<AppCompatTextView>(R.id.menu_open_browser).apply {
                    setupMenuButton {
                        linkViewModel.openLinkInExternalBrowser(context, webview.url!!)
                    }
                }

                view.findViewById<AppCompatTextView>(R.id.menu_copy_link).apply {
                    setupMenuButton {
                        linkViewModel.copyToClipboard(context, webview.url!!)
                    }
                }

                view.findViewById<AppCompatTextView>(R.id.menu_share).apply {
                    setupMenuButton {
                        linkViewModel.share(context, webview.url!!)
                    }
                }

                view.findViewById<ImageView>(R.id.menu_back).apply {
                    buttonBack = this
                }.setupMenuButton {
                    if (webview.canGoBack()) webview.goBack()
                }

                view.findViewById<ImageView>(R.id.menu_forward).apply {
                    buttonForward = this
                }.setupMenuButton {
                    if (webview.canGoForward()) webview.goForward()
                }
            }
    }

    private fun dismissPopup() {
        popupWindow.dismiss()
    }

    private fun showPopupMenu(anchor: View) {
        popupWindow.showAsDropDown(anchor)
    }
    // endregion

    private fun updateViews(isWebViewLoading: Boolean) {
        textTitle.text = when {
            webview.title!!.isNotEmpty()
                    && webview.title != webview.url -> webview.title
            webview.url != null -> Uri.parse(webview.url).getHostName()
                ?: getString(R.string.text_loading)
            else -> getString(R.string.text_loading)
        }

        val url = webview.url
        if (url != null && !url.isCustomErrorMessage()) {
            textUrl.text = webview.url
        } else {
            textTitle.text = ""
        }

        // The enabled state must be set before setDisabledIconColor, which reads isEnabled to pick
        // the tint.
        buttonBack.isEnabled = webview.canGoBack()
        buttonForward.isEnabled = webview.canGoForward()
        buttonBack.setDisabledIconColor()
        buttonForward.setDisabledIconColor()

        progressBar.setVisibility(isWebViewLoading)
        // The lock is shown only for https URLs. A null URL counts as not https.
        imageLock.setVisibility(URLUtil.isHttpsUrl(webview.url))
    }

    // region - view helpers
    private fun ImageView.setupMenuButton(onClick: () -> Unit) {
        setMenuClickListener(onClick)

        this.setTintColor(
            getDefaultForegroundColorMap(),
            linkViewModel.errorHandler
        )
    }

    private fun ImageView.setDisabledIconColor() {
        if (this.isEnabled) {
            colorFilter = null
        } else {
            setColorFilter(Color.GRAY)
        }
    }

    private fun AppCompatTextView.setupMenuButton(onClick: () -> Unit) {
        setMenuClickListener(onClick)

        this.setTextColor(
            getDefaultForegroundColorMap(),
            linkViewModel.errorHandler
        )
    }

    /**
     * Every menu action runs first and then closes the popup.
     */
    private fun View.setMenuClickListener(onClick: () -> Unit) =
        setOnClickListener {
            onClick()
            dismissPopup()
        }

    private fun PopupWindow.setBackground(drawableId: Int) =
        setBackgroundDrawable(ContextCompat.getDrawable(this@LinkActivity, drawableId))

    private fun View.setVisibility(isVisible: Boolean) {
        // GONE also removes the view's space from the layout, unlike INVISIBLE.
        visibility = if (isVisible) View.VISIBLE else View.GONE
    }
    // endregion

    private fun getExecuteId(): String =
        intent.getStringExtra(EXECUTE_ID_KEY)!!

    /**
     * These keys are shared by startActivity and onCreate, so both sides must use the same values.
     */
    companion object {
        const val LINK_LAUNCH_VIEWDATA_KEY = "LINK_LAUNCH_VIEWDATA"
        const val EXECUTE_ID_KEY = "EXECUTE_ID"
        fun startActivity(
            activity: Activity,
            linkLaunchViewData: LinkLaunchViewData,
            executeId: String
        ) {
            val intent = Intent(activity, LinkActivity::class.java)
                .putExtra(LINK_LAUNCH_VIEWDATA_KEY, linkLaunchViewData)
                .putExtra(EXECUTE_ID_KEY, executeId)
            activity.startActivity(intent)
        }
    }
}
