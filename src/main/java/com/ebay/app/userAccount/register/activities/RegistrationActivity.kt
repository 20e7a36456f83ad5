/*
 * Drives user registration: the first screen comes from a ScreenFactory supplied by AppConfig, and
 * the form calls register, which tracks an attempt and starts a LoginManager social login.
 * Outcomes reach the activity only as EventBus events: success swaps the stack for a
 * HomeRedirectFragment, failure shows a snackbar, and progress events toggle a blocking spinner.
 * The subscription lasts only from onResume to onPause, so events posted while paused are not
 * handled here. Analytics events mark registration begin, attempt, success and failure. captureUri
 * is kept across recreation through the saved-instance bundle.
 */
package com.ebay.app.userAccount.register.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.config4.AppConfig
import app.login.LoginManager
import app.login2.BaseLoginActivity
import app.ui.registration.HomeRedirectFragment
import auth.AuthManager
import com.ebay.app.R
import com.ebay.app.common.networking.api.ApiErrorCode
import com.velderex.analytics.AnalyticsBuilder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import registrationevents.HideProgressEvent
import registrationevents.RegistrationFailedEvent
import registrationevents.RegistrationSuccessEvent
import registrationevents.ShowProgressEvent
import screens.RegistrationTrackingNames
import screens.ScreenFactory

open class RegistrationActivity : BaseLoginActivity() {

    private var captureUri: Uri? = null
    private val captureUriKey = "mCaptureUri"

    /**
     * Resolved on first access and then reused, so every later use shares one factory instance.
     */
    private val componentLazy = lazy { createComponent() }
    private val screenFactory: ScreenFactory
        get() = componentLazy.value

    private fun createComponent(): ScreenFactory {
        return AppConfig.getInstance().registrationScreenFactory
    }

    override fun getActivityTitle() = ""

    override fun getInitialFragment(): Fragment {
        // When the intent has no extras, the screen keeps whatever arguments the factory gave it.
        return screenFactory.createScreen().apply {
            intent?.extras?.let { arguments = it }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards results to the screen only if it was added under the factory's screenClassName
        // tag; otherwise findFragmentByTag returns null and nothing is forwarded.
        supportFragmentManager.findFragmentByTag(screenFactory.screenClassName)?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount == 0) {
            finish()
        } else {
            supportFragmentManager.popBackStack()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Excludes the whole window and all its descendants from autofill.
        window.decorView.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS
        // Restored from the same key that onSaveInstanceState writes; on a first launch the bundle
        // is null, so captureUri stays null.
        captureUri = savedInstanceState?.getParcelable(captureUriKey)
        AnalyticsBuilder().trackPage("UserRegistrationForm")

        // track registration begin
        AnalyticsBuilder().setDefaultPageName()
            .setCategoryName("UserRegistrationForm")
            .setLabel("LoginRegChoice")
            .trackEvent("UserRegistrationBegin")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: RegistrationSuccessEvent) {
        // The stack is replaced before the success event is tracked.
        showNextStep()
        AnalyticsBuilder().setDefaultPageName()
            .setCategoryName(RegistrationTrackingNames.forActivity(this))
            .setLabel(LoginManager.buildMarketingCookie(null))
            .trackEvent("UserRegistrationSuccess")
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // EventBus throws if the same subscriber is registered twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(captureUriKey, captureUri)
    }

    override fun onStop() {
        super.onStop()
        // Runs on every stop, including when another activity covers this one, not only when
        // registration ends.
        AuthManager.instance.dispose()
    }

    override fun setupAppBarLayout() {
        super.setupAppBarLayout()
        hideAppBar()
    }

    private fun showNextStep() {
        replaceStack(HomeRedirectFragment())
    }

    /**
     * Public entry point for the registration screen; the result comes back only through the
     * success and failure subscribers below.
     */
    fun register(email: String, password: String, displayName: String) {
        submitRegistration(email, password, displayName)
    }

    private fun submitRegistration(email: String, password: String, displayName: String) {
        // track registration attempt
        AnalyticsBuilder().setDefaultPageName()
            .setCategoryName("UserRegistrationForm")
            .setLabel(LoginManager.buildMarketingCookie(null))
            .trackEvent("UserRegistrationAttempt")

        LoginManager.getInstance().socialLogin(
            email,
            password,
            displayName
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(failedEvent: RegistrationFailedEvent) {
        val snackBarMsg: String
        val trackingFailureLabel: String
        // Only a network failure gets its own message; BIZ_ERROR, SERVER_SIDE_ERROR and any other
        // code share one message and differ only in their tracking label. For example,
        // SERVER_SIDE_ERROR is tracked with the label "Server".
        when (failedEvent.result.code) {
            ApiErrorCode.NETWORK_FAILURE_ERROR -> {
                trackingFailureLabel = "NoNetwork"
                snackBarMsg = getString(R.string.Registration_snackbar_error_network)
            }
            ApiErrorCode.BIZ_ERROR -> {
                trackingFailureLabel = "InvalidRemote"
                snackBarMsg = getString(R.string.Registration_server_and_biz_error)
            }
            ApiErrorCode.SERVER_SIDE_ERROR -> {
                trackingFailureLabel = "Server"
                snackBarMsg = getString(R.string.Registration_server_and_biz_error)
            }
            else -> {
                trackingFailureLabel = "Unknown"
                snackBarMsg = getString(R.string.Registration_server_and_biz_error)
            }
        }

        AnalyticsBuilder().setDefaultPageName()
            .setCategoryName(RegistrationTrackingNames.forActivity(this))
            .setLabel(LoginManager.buildMarketingCookie(trackingFailureLabel))
            .trackEvent("UserRegistrationFail")

        showSnackBar(snackBarMsg)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(showProgressEvent: ShowProgressEvent) {
        showBlockingProgressBar()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(hideProgressEvent: HideProgressEvent) {
        hideBlockingProgressBar()
    }
}
