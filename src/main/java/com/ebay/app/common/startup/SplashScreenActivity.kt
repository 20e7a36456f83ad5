/*
 * Runs the startup splash screen, with the activity acting as a renderer for
 * SplashScreenViewModel. onCreate reads device conditions and launch-intent extras, hands them to
 * the view model, then subscribes to its four streams. Screen states drive the spinner, logo
 * animation and error dialogs; non-UI states tune the view; analytics states send tracking events
 * and stop traces; render states start the next activity. User input goes back the other way:
 * animation end, error-dialog buttons, the back key and Play Services recovery results each call a
 * view model method. All subscriptions share one CompositeDisposable, which is cleared on destroy.
 */
package com.ebay.app.common.startup

import android.animation.Animator
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.view.KeyEvent
import android.view.View
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.core.app.TaskStackBuilder
import logging.Logger
import com.velderex.analytics.AnalyticsTracker
import app.analytics.PerformanceTracer
import app.config4.AppConfig
import app.connectivity.ConnectivityMonitor
import app.splash.DeviceConditions
import app.splash.SplashScreenIntent
import com.ebay.app.R
import com.ebay.app.common.activities.AppBaseActivity
import com.ebay.app.common.debug.DebugDialog
import com.ebay.app.common.fragments.dialogs.BaseDialogFragment.ClickCallback
import com.ebay.app.common.fragments.dialogs.BaseDialogFragment.KeyEventCallback
import com.ebay.app.common.fragments.dialogs.ClassifiedsAlertDialog
import com.ebay.app.common.utils.AnimationUtils
import com.ebay.app.common.utils.AppSettings
import com.ebay.app.common.utils.PlayServicesHelper
import com.ebay.app.common.utils.UiUtils
import com.ebay.app.common.views.SplashScreenViewSimpleAnimation
import com.drarotor.au.app.useraccount.login.ui.view.LoginActivity
import com.google.android.gms.common.GooglePlayServicesUtil
import com.velderex.analytics.AnalyticsBuilder
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.android.schedulers.AndroidSchedulers
import com.bumptech.glide.Glide

/**
 * Implements the dialog callback interfaces so that the error dialog's buttons and keys arrive in
 * onClick and onKeyEvent below.
 */
class SplashScreenActivity : AppBaseActivity(),
        ClickCallback, KeyEventCallback {

    private lateinit var viewModel: SplashScreenViewModel
    private lateinit var splashScreenView: SplashScreenViewSimpleAnimation
    /**
     * Holds the last error dialog built, so a new one can dismiss it first.
     */
    private var errorDialog: ClassifiedsAlertDialog? = null
    /**
     * Wall-clock start of onCreate in milliseconds, used to log the total time until the next
     * activity is chosen.
     */
    private var startTime: Long = 0
    /**
     * Holds every view model and click subscription so that onDestroy can end them together.
     */
    val disposables = CompositeDisposable()

    /**
     * Routes both cancel and end into onAnimationFinished, so the view model moves on even if the
     * logo animation is cut short.
     */
    private val animatorListener = object : AnimationUtils.EmptyAnimatorListener() {
        override fun onAnimationCancel(animation: Animator) {
            onAnimationEnd(animation)
        }

        override fun onAnimationEnd(animation: Animator) {
            viewModel.onAnimationFinished()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.log("SplashScreenActivity", "SplashScreenActivity setup: onCreate() started")

        // Log incoming intent details
        Logger.log("SplashScreenActivity", "SplashScreenActivity setup, sent Action =  " + intent?.action)
        // Both traces start before super.onCreate, so base-activity setup counts toward them;
        // createToFinish stays open until the CreateToFinish analytics state arrives.
        startTime = System.currentTimeMillis()
        PerformanceTracer.startTrace("splashScreen_createToFinish")
        PerformanceTracer.startTrace("splashScreen_onCreate")

        super.onCreate(savedInstanceState)
        setContentView(R.layout.splashscreen)
        // Locks the splash screen to portrait.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        splashScreenView = findViewById<View>(R.id.splashScreenView) as SplashScreenViewSimpleAnimation

        // The cast is nullable, so a missing power service yields null rather than an exception.
        val powerManager: PowerManager? = getSystemService(Context.POWER_SERVICE) as PowerManager?
        val deviceConditions = DeviceConditions(
            powerManager, windowManager, contentResolver
        )

        // Missing extras become null or false; the activity extra names a class that later render
        // states may target.
        val splashScreenIntent = SplashScreenIntent(
            intent?.getStringExtra("activity"),
            intent?.getBooleanExtra("com.ebay.app.DeepLink", false) ?: false,
            intent?.getBooleanExtra("isDeeplinkActivity", false) ?: false
        )

        viewModel = SplashScreenViewModel(
            splashScreenUtils = deviceConditions,
            splashScreenIntent = splashScreenIntent
        )

        // Subscriptions are made before start(), so states emitted as soon as the view model
        // starts reach these handlers.
        viewModel.observeScreenState().subscribe { state ->
            renderScreenState(state)
        }.also { disposables.add(it) }

        viewModel.observeNonUiState().subscribe { state ->
            handleNonUiState(state)
        }.also { disposables.add(it) }

        viewModel.observeAnalyticsState().subscribe { state ->
            logAnalyticsState(state)
        }.also { disposables.add(it) }

        viewModel.observeRenderState().subscribe { state ->
            handleRenderState(state)
        }.also { disposables.add(it) }

        viewModel.start()

        // Groups root-view taps into non-overlapping batches of DEBUG_TOUCH_COUNT; debug mode is
        // checked per batch, so six taps in debug mode open the dialog twice.
        RxView.clicks(rootView).buffer(DEBUG_TOUCH_COUNT).filter {
            AppSettings.getInstance().isDebugMode()
        }.subscribeOn(AndroidSchedulers.mainThread()).subscribe {
            // show the debug dialog
            showDebugDialog()
        }.also { disposables.add(it) }

        PerformanceTracer.stopTrace("splashScreen_onCreate")
    }

    /**
     * Subscriptions are cleared before the view model is torn down, so no state is rendered on a
     * destroyed activity.
     */
    override fun onDestroy() {
        disposables.clear()
        viewModel.onDestroy()
        Glide.get(this).clearMemory()
        super.onDestroy()
    }

    /**
     * Connectivity callbacks are registered only between onResume and onPause.
     */
    override fun onPause() {
        super.onPause()
        viewModel.onPause()
        ConnectivityMonitor.unregisterCallbacks(applicationContext)
    }

    override fun onResume() {
        super.onResume()
        viewModel.onResume()
        ConnectivityMonitor.registerCallbacks(applicationContext)
    }

    /**
     * Maps each screen state to one view action; null and any state not listed do nothing.
     */
    private fun renderScreenState(state: SplashUiState?) {
        Logger.log("SplashScreenActivity", state?.toString())
        when (state) {
            is SplashUiState.LoadingSplashState -> showProgressBar()
            is SplashUiState.DelayedSplashState -> {
                // Starts the logo animation after the state's delay in milliseconds; its end
                // reaches the view model through animatorListener.
                Handler(Looper.getMainLooper()).postDelayed({
                    splashScreenView.animateLogo(animatorListener)
                }, state.animationDelay.toLong())
            }
            is SplashUiState.ErrorSplashState -> splashScreenView.setLogoBottomMargin(
                UiUtils.dpToPxFromContext(this, DEFAULT_SPACING * 6)
            )
            is SplashUiState.OfflineSplashState -> checkPlayServices()
            is SplashUiState.RetrySplashState -> {
                val exceptionString = getString(
                    R.string.GooglePlayServicesDebug, PlayServicesHelper.getInstance().getErrorString()
                )
                UiUtils.showToast(exceptionString, Toast.LENGTH_LONG)
            }
            is SplashUiState.FinishingSplashState -> showErrorDialog(R.string.NoNetworkError)
            is SplashUiState.ReadySplashState -> showErrorDialog(R.string.server_error)
            is SplashUiState.ShownSplashState -> {
                hideProgressBar()
                dismissErrorDialog()
            }
            is SplashUiState.HiddenSplashState -> exitApp()
            else -> {}
        }
    }

    /**
     * The dialog's callback finishes the splash activity.
     */
    private fun showDebugDialog() {
        val dialog = DebugDialog.newInstance { finish() }
        dialog.show(this, supportFragmentManager, "DebugDialog")
    }

    /**
     * Default sets up the performance tracer, two states send Startup tracking events, and
     * CreateToFinish closes the trace opened in onCreate; UiBusy and null do nothing.
     */
    private fun logAnalyticsState(state: AnalyticsState?) {
        Logger.log("SplashScreenActivity", state?.toString())
        when (state) {
            is AnalyticsState.Default -> PerformanceTracer.initialize()
            is AnalyticsState.PlayServicesOk -> AnalyticsBuilder()
                .setPageName("Startup")
                .setLabel(AnalyticsTracker.instance.getPageViewBack())
                .trackEvent("PlayServicesOk")
            is AnalyticsState.PlayServicesNotRepaired -> AnalyticsBuilder()
                .setPageName("Startup")
                .setLabel(AnalyticsTracker.instance.getPageViewBack())
                .trackEvent("PlayServicesNotRepaired")
            is AnalyticsState.CreateToFinish -> PerformanceTracer.stopTrace("splashScreen_createToFinish")
            else -> {}
        }
    }

    private fun handleNonUiState(state: NonUiState?) {
        Logger.log("SplashScreenActivity", state?.toString())
        when (state) {
            is NonUiState.YearClass -> splashScreenView.setYearClass(state.yearClass)
            null -> {}
        }
    }

    /**
     * Every non-null state starts exactly one navigation, falling back to the configured home page
     * when the needed intent is null.
     */
    private fun handleRenderState(state: StartActivityState?) {
        Logger.log("SplashScreenActivity", state?.toString())
        when (state) {
            is StartActivityState.NoStartActivity -> startActivity(Intent(this, AppConfig.getInstance().getHomePageClass()))
            is StartActivityState.StartActivityIntent -> state.intent?.let {
                state.activityName?.let { activityName -> it.setClassName(this, activityName) }
                startActivity(it)
            } ?: startActivity(Intent(this, AppConfig.getInstance().getHomePageClass()))

            is StartActivityState.StartActivityWithName -> intent?.let {
                state.activityName?.let { activityName -> it.setClassName(this, activityName) }
                startActivity(it)
            } ?: startActivity(Intent(this, AppConfig.getInstance().getHomePageClass()))

            is StartActivityState.StartActivityFallback -> intent?.let {
                state.activityName?.let { activityName ->
                    it.setClassName(this, activityName)
                }
                // Starts the target together with the parent stack declared for it, so Back
                // returns through the parents instead of leaving the app.
                TaskStackBuilder.create(this).addNextIntentWithParentStack(it).startActivities()
            } ?: startActivity(Intent(this, AppConfig.getInstance().getHomePageClass()))

            is StartActivityState.StartActivityDeepLink -> intent?.let {
                state.activityName?.let { activityName -> it.setClassName(this, activityName) }
                // setClass runs last, so the intent opens LoginActivity while keeping the
                // launching intent's extras and action.
                it.setClass(this, LoginActivity::class.java)
                startActivity(it)
            } ?: startActivity(Intent(this, LoginActivity::class.java))
            null -> {}
        }
        // Logs the milliseconds since onCreate began, even for a null state.
        Logger.log("SplashScreenActivity", "SplashScreenActivity end time: ${System.currentTimeMillis() - startTime}, state: $state")
    }

    /**
     * Shows the Play Services resolution dialog for the helper's error code, or leaves the app
     * when there is none.
     */
    private fun checkPlayServices() {
        // No dialog is shown once the activity is finishing.
        if (isFinishing) {
            return
        }

        // The request code links the resolution result to onActivityResult; a null dialog means
        // Play Services offers no dialog for this code.
        val errorDialog: Dialog? = GooglePlayServicesUtil.getErrorDialog(
            PlayServicesHelper.getInstance().getErrorCode(), this, REQUEST_RECOVER_PLAY_SERVICE
        )

        if (errorDialog != null) {
            AnalyticsBuilder()
                .setPageName("Startup")
                .setLabel(AnalyticsTracker.instance.getPageViewBack())
                .trackEvent("PlayServicesBad")

            // Any dismissal of this dialog logs the event and finishes the activity.
            errorDialog.setOnDismissListener {
                // If the dialog is dismissed without fixing Google Play Services, leave the app
                AnalyticsBuilder()
                    .setPageName("Startup")
                    .setLabel(AnalyticsTracker.instance.getPageViewBack())
                    .trackEvent("PlayServicesNotRepaired")
                exitApp()
            }
            errorDialog.show()
        } else {
            exitApp()
        }
    }

    private fun dismissErrorDialog() {
        if (errorDialog != null) {
            // State loss is allowed so that dismissal still works after the activity has saved its
            // state.
            errorDialog?.dismissAllowingStateLoss()
        }
    }

    /**
     * Only one error dialog is kept: any previous one is dismissed before the new one replaces it.
     */
    private fun showErrorDialog(@StringRes errorMessage: Int) {
        dismissErrorDialog()
        errorDialog = ClassifiedsAlertDialog.DialogBuilder(DIALOG_ERROR_SERVER)
            .setTitle(getString(R.string.Error))
            .setMessage(getString(errorMessage))
            .setPositiveButton(getString(R.string.OK))
            .setPositiveListener(SplashScreenActivity::class.java)
            .setNegativeButton(getString(R.string.Retry))
            .setNegativeListener(SplashScreenActivity::class.java)
            .setKeyListener(SplashScreenActivity::class.java)
            .build()
        errorDialog?.showReplacing(this, supportFragmentManager)
    }

    override fun showProgressBar() {
        splashScreenView.showProgressSpinner()
    }

    override fun hideProgressBar() {
        splashScreenView.hideProgressSpinner()
    }

    override fun exitApp() {
        finish()
    }

    /**
     * Also supplies rootView, the tap target for the debug-dialog gesture in onCreate.
     */
    override fun getRootView(): View {
        return findViewById<View>(R.id.splashScreenRootView)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the Play Services recovery request is handled; the result code is ignored, so the
        // view model decides what to do next.
        if (requestCode == REQUEST_RECOVER_PLAY_SERVICE) {
            viewModel.onPlayServicesResult()
        }
    }

    /**
     * Forwards only error-dialog buttons; other dialog names and buttons are ignored.
     */
    override fun onClick(dialogName: String, which: Int, callbackObject: Bundle?) {
        when (dialogName) {
            DIALOG_ERROR_SERVER -> {
                when (which) {
                    DialogInterface.BUTTON_NEGATIVE -> viewModel.onErrorDialogNegativeClicked()
                    DialogInterface.BUTTON_POSITIVE -> viewModel.onErrorDialogPositiveClicked()
                }
            }
        }
    }

    override fun onKeyEvent(dialogName: String, keyCode: Int, event: KeyEvent?, callbackObject: Bundle?): Boolean {
        if (dialogName == DIALOG_ERROR_SERVER) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                viewModel.onErrorDialogBackPressed()
            }
        }
        // Returns false for every key, so the event is reported as not consumed, including Back
        // after the view model has been told.
        return false
    }

    companion object {
        private const val KEY_TEXT = "text"
        private const val DIALOG_ERROR_SERVER = "errorDialog"
        /**
         * Request code matching the resolution dialog to its result.
         */
        private const val REQUEST_RECOVER_PLAY_SERVICE = 999
        /**
         * Number of taps per batch needed to open the debug dialog.
         */
        private const val DEBUG_TOUCH_COUNT = 3
        /**
         * Base spacing in dp; the error layout uses six times this value.
         */
        private const val DEFAULT_SPACING = 8
    }
}
