/*
 * Drives account activation from a "uuid" argument. On each resume the fragment registers with
 * EventBus and, if the uuid is present and nobody is logged in, asks LoginManager to resend
 * verification with it. The resulting events arrive on the main thread. A started event shows a
 * spinner dialog. A failed event closes it and replaces the drawer stack with an error screen for
 * the API error code. A succeeded event records analytics and opens LoginActivity. onPause
 * unregisters and disposes AuthManager, so events posted while paused do not reach this fragment.
 */
package activation.ui

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.login.LoginManager
import com.ebay.app.common.fragments.BaseFragment
import auth.AuthManager
import logging.Logger
import com.ebay.app.R
import com.ebay.app.common.activities.DrawerActivity
import com.drarotor.au.app.useraccount.login.ui.view.LoginActivity
import com.velderex.analytics.AnalyticsBuilder
import app.config4.AppConfig
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import registration.RegistrationError
import org.greenrobot.eventbus.ThreadMode
import events.VerificationSucceededEvent
import events.VerificationFailedEvent
import events.VerificationStartedEvent

/**
 * Fragment responsible for finishing off the user's activation.
 */
class UserActivationFragment : BaseFragment() {
    private val logTag: String = Logger.makeTag(UserActivationFragment::class.java)
    private var progressDialog: ProgressDialog? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.new_activation_fragment_in_process, container, false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: VerificationStartedEvent) {

        Logger.log(logTag, "ActivationStartedEvent")
        // The dialog needs the fragment's context, so nothing is shown when the fragment is not
        // attached.
        if (isAdded) {
            showProgressDialog()
        }
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)

        // Done on every pause, so each resume starts with a fresh registration.
        AuthManager.instance.dispose()
    }

    override fun onResume() {
        super.onResume()
        EventBus.getDefault().register(this)
        // Checked on every resume, so a user who is still not logged in triggers another resend
        // each time the screen comes back.
        if (hasActivationUuid() && !isAccountActivated) {
            activateAccount()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: VerificationFailedEvent) {

        Logger.log(logTag, "ActivationFailedEvent")
        if (isAdded) {
            dismissProgressDialog()
            showRegistrationError(RegistrationError(event.errorResponse))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: VerificationSucceededEvent) {

        // This handler has no isAdded check. It records success, closes any dialog, then hands
        // control to the login screen.
        Logger.log(logTag, "ActivationCompleteEvent")
        trackActivationSuccess()
        dismissProgressDialog()
        openLogin()
    }

    private fun dismissProgressDialog() {
        progressDialog?.dismiss()
    }

    private fun activateAccount() {

        Logger.log(logTag, "activateUserAccount")
        // The default value and the elvis operator make this non-null. A "uuid" key holding an
        // empty string passes hasActivationUuid but sends nothing.
        val activationUuid = arguments?.getString("uuid", "") ?: ""
        if (activationUuid?.isNotEmpty() ?: false) {
            trackActivationAttempt()
            LoginManager.getInstance().resendVerification(activationUuid)
        }
    }

    /**
     * Null only when the fragment has no activity. Any other host must be a DrawerActivity for the
     * cast to succeed.
     */
    private val baseActivity: DrawerActivity?
        get() = activity as DrawerActivity?

    private fun openLogin() {

        // LoginActivity receives an "args" bundle with fromActivation=true and the configured home
        // page name under "activity". The current activity is then finished, so back navigation
        // does not return here.
        val intent = Intent(activity, LoginActivity::class.java)
        val bundle = Bundle()
        bundle.putBoolean("fromActivation", true)
        intent.putExtra("args", bundle)
        intent.putExtra("activity", AppConfig.get().homePageName)
        startActivity(intent)
        activity?.finish()
    }

    private val isAccountActivated: Boolean
        get() = LoginManager.getInstance().isLoggedIn

    private fun hasActivationUuid(): Boolean {
        return arguments?.containsKey("uuid") ?: false
    }

    /**
     * Records a page view and a separate categorised event, each through its own builder.
     */
    private fun trackActivationAttempt() {
        AnalyticsBuilder()
            .trackPage("UserActivationPage")
        AnalyticsBuilder().setCategoryName("UserRegistrationForm")
            .setDefaultPageName()
            .trackEvent("UserActivationAttempt")
    }

    private fun trackActivationSuccess() {
        AnalyticsBuilder().setCategoryName("UserRegistrationForm")
            .setDefaultPageName()
            .trackEvent("UserActivationSuccess")
    }

    private fun showRegistrationError(registrationError: RegistrationError) {
        baseActivity?.replaceStack(ActivationErrorFragment.newInstance(registrationError.getApiErrorCode()))
    }

    private fun showProgressDialog() {
        // Each started event creates a new dialog. The field keeps only the latest one, which is
        // the one dismissProgressDialog closes.
        progressDialog = ProgressDialog(context)
        progressDialog?.setCancelable(true)
        progressDialog?.setMessage(mContext.getString(R.string.registration_activating_account))
        progressDialog?.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        progressDialog?.show()
    }
}
