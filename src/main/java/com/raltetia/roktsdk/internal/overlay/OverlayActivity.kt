/*
 * Shows a full-screen overlay of offers, with content and callbacks taken from an injected
 * RoktWidgetViewModel. That view model is built in onCreate from the execute id in the launching
 * intent. Injection must happen before setContentView and setupView, because every setup step
 * reads the view model. The activity then observes the view model, so offer changes advance the
 * ViewAnimator and configuration changes re-run the styling steps. Two flags limit the
 * widget-shown and first-interaction notifications to once each; they are saved with the current
 * offer index so a recreated activity does not send them again.
 */
package com.raltetia.roktsdk.internal.overlay

import android.content.res.Configuration
import android.os.Bundle
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewAnimator

import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.text.HtmlCompat
import androidx.lifecycle.Observer

import com.raltetia.roktsdk.R
import com.raltetia.roktsdk.Rokt
import com.raltetia.roktsdk.internal.dagger.widget.DaggerWidgetComponent
import com.raltetia.roktsdk.internal.dagger.widget.WidgetModule
import com.raltetia.roktsdk.internal.util.setBackgroundColorMap
import com.raltetia.roktsdk.internal.util.setTextStyleViewData
import com.raltetia.roktsdk.internal.util.setTintColor
import com.raltetia.roktsdk.internal.viewmodel.RoktWidgetViewModel
import com.raltetia.roktsdk.internal.views.FooterView
import com.raltetia.roktsdk.internal.views.setupOfferView

import javax.inject.Inject

internal abstract class OverlayActivity : AppCompatActivity() {
  @Inject
  lateinit var roktWidgetViewModel: RoktWidgetViewModel
  /**
   * Lazy, so the intent is read only when injection first asks for it; null if the extra is
   * absent.
   */
  private val executeId by lazy { intent.getStringExtra(EXECUTE_ID_KEY) }
  /**
   * Both flags are saved and restored with the instance state, so each notification fires at most
   * once across recreation.
   */
  private var alreadyNotifiedOfWidgetShow = false
  private var alreadyNotifiedOfFirstUserInteraction = false
  @get:LayoutRes
  abstract val layoutResource: Int
  /**
   * Called on each configurationChangedStatus emission, before the shared views are restyled.
   */
  abstract fun onConfigurationChange()
  private fun setupFooterView() {
    findViewById<FooterView>(R.id.footerView).setViewModel(roktWidgetViewModel.footerViewModel)
  }
  private fun setupModuleBackground() {
    setBackgroundColorMap(
      view = findViewById(R.id.widgetParent),
      mapData = roktWidgetViewModel.getPlacementBackgroundColor(),
      loggingService = roktWidgetViewModel.errorHandler
    )
  }
  /**
   * Offer view models are passed in list order to the same container, which onRestoreInstanceState
   * relies on when it uses currentOfferIndex as displayedChild.
   */
  private fun setupOfferViews() {
    val offerContainer = findViewById<ViewAnimator>(R.id.offers_container)
    for (offerViewModel in roktWidgetViewModel.offerViewModels) {
      setupOfferView(
        container = offerContainer,
        layout = R.layout.v_fullscreen_offer,
        offerViewModel = offerViewModel,
        errorListener = roktWidgetViewModel.errorHandler,
        linkClickListener = roktWidgetViewModel.linkClickHandler,
        configurationChangedStatus = roktWidgetViewModel.configurationChangedStatus
      )
    }
  }
  private fun setupTitleView() {
    // When titleViewData is null, the toolbar is left unstyled and the close button gets no click
    // listener.
    roktWidgetViewModel.titleViewData?.let { titleViewData ->
      setBackgroundColorMap(
        view = findViewById(R.id.toolbarContainer),
        mapData = titleViewData.backgroundColor,
        loggingService = roktWidgetViewModel.errorHandler
      )
      findViewById<ImageView>(R.id.imgCloseButtonBackground).apply {
        visibility = roktWidgetViewModel.closeButtonCircleVisibility()
        setTintColor(
          mapData = titleViewData.closeButtonCircleColor,
          loggingService = roktWidgetViewModel.errorHandler
        )
      }
      findViewById<ImageView>(R.id.close).apply {
        setOnClickListener {
          // With a close handler, finish runs inside executeNotificationDelegate and then the
          // FULFILLED callback is sent with an empty string; without one, the overlay only
          // finishes.
          titleViewData.onCloseClick?.let { onCloseClick ->
            executeNotificationDelegate {
              finish()
              sendUiInteractionCallback(
                NotificationDelegate.NotificationType.FULFILLED,
                onCloseClick,
                ""
              )
            }
          } ?: finish()
        }
        setTintColor(
          mapData = titleViewData.closeButtonColor,
          loggingService = roktWidgetViewModel.errorHandler
        )
      }
      findViewById<TextView>(R.id.toolbarTitle).apply {
        setTextStyleViewData(
          textViewData = titleViewData.textStyleViewData,
          loggingService = roktWidgetViewModel.errorHandler
        )
        text = HtmlCompat.fromHtml(titleViewData.text, HtmlCompat.FROM_HTML_MODE_LEGACY, null, null)
      }
    }
  }
  private fun setupView() {
    setupModuleBackground()
    // set in/out animations
    val offerContainer = findViewById<ViewAnimator>(R.id.offers_container)
    offerContainer.inAnimation = AnimationUtils.loadAnimation(this, R.anim.offer_fade_in)
    offerContainer.outAnimation = AnimationUtils.loadAnimation(this, R.anim.offer_fade_out)
    // The first offer appears without the fade-in; only later showNext calls animate.
    offerContainer.setAnimateFirstView(false)
    // setup toolbar
    setSupportActionBar(findViewById(R.id.toolbar))
    setupTitleView()
    setupOfferViews()
    setupFooterView()
  }
  override fun finish() {
    // This keeps onFinish to a single call even if finish is invoked again while the activity is
    // already finishing.
    if (!isFinishing) {
      roktWidgetViewModel.onFinish()
    }
    super.finish()
  }
  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    // A configuration change can arrive before injection, and reading an uninitialized lateinit
    // property would throw.
    if (::roktWidgetViewModel.isInitialized)
      roktWidgetViewModel.onConfigurationChanged()
  }
  override fun onCreate(savedInstanceState: Bundle?) {
    // Enables vector drawables referenced from resources; it is set before the layout is inflated.
    AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
    super.onCreate(savedInstanceState)
    // initialize offer view model
    DaggerWidgetComponent.builder()
      .appComponent(Rokt.appComponent)
      .widgetModule(WidgetModule(this, executeId))
      .build()
      .inject(this as OverlayActivity)
    setContentView(layoutResource)
    setupView()
    // Observe for offer change and display offer changed
    roktWidgetViewModel.offerChangedStatus.observeForever(Observer {
      findViewById<ViewAnimator>(R.id.offers_container).showNext()
    })
    // Only the background, title and footer are restyled here; offer views get
    // configurationChangedStatus directly through setupOfferView.
    roktWidgetViewModel.configurationChangedStatus.observeForever(Observer {
      onConfigurationChange()
      setupModuleBackground()
      setupTitleView()
      setupFooterView()
    })
  }
  override fun onDestroy() {
    // send the unload callback only when the activity is really finishing
    if (isFinishing) {
      roktWidgetViewModel.sendUnloadCallback()
    }
    super.onDestroy()
  }
  override fun onRestoreInstanceState(state: Bundle) {
    super.onRestoreInstanceState(state)
    // This defaults to 0, the first offer, when the key is missing. It runs after onCreate has
    // built the offer views, so setting displayedChild jumps straight to the saved offer.
    roktWidgetViewModel.currentOfferIndex = state.getInt(KEY_CURRENT_OFFER_INDEX, 0)
    alreadyNotifiedOfWidgetShow = state.getBoolean(KEY_NOTIFIED_WIDGET_SHOW, false)
    alreadyNotifiedOfFirstUserInteraction = state.getBoolean(KEY_NOTIFIED_WIDGET_INTERACTION, false)
    val offerContainer = findViewById<ViewAnimator>(R.id.offers_container)
    offerContainer.displayedChild = roktWidgetViewModel.currentOfferIndex
  }
  override fun onResume() {
    super.onResume()
    // onResume runs every time the activity comes to the foreground; the flag limits
    // onWidgetLoaded to the first time.
    if (!alreadyNotifiedOfWidgetShow) {
      roktWidgetViewModel.onWidgetLoaded()
      alreadyNotifiedOfWidgetShow = true
    }
  }
  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    outState.putInt(KEY_CURRENT_OFFER_INDEX, roktWidgetViewModel.currentOfferIndex)
    outState.putBoolean(KEY_NOTIFIED_WIDGET_SHOW, alreadyNotifiedOfWidgetShow)
    outState.putBoolean(KEY_NOTIFIED_WIDGET_INTERACTION, alreadyNotifiedOfFirstUserInteraction)
  }
  override fun onUserInteraction() {
    super.onUserInteraction()
    if (!alreadyNotifiedOfFirstUserInteraction) {
      roktWidgetViewModel.onFirstUserInteraction()
      alreadyNotifiedOfFirstUserInteraction = true
    }
  }
  internal companion object {
    /**
     * Intent extra key read by executeId; internal so other code in the module can set it when
     * starting the overlay.
     */
    const val EXECUTE_ID_KEY = "EXECUTE_ID"
    private const val KEY_CURRENT_OFFER_INDEX = "OfferIndex"
    private const val KEY_NOTIFIED_WIDGET_SHOW = "NotifiedWidgetShow"
    private const val KEY_NOTIFIED_WIDGET_INTERACTION = "NotifiedWidgetInteraction"
  }
}
