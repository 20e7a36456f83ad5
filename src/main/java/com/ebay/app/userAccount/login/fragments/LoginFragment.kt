/*
 * Runs the login screen: it binds the layout, wires inputs, social buttons and dialogs, and
 * forwards every user action to LoginFragmentPresenter, which drives the screen back through the
 * LoginView methods. A password login goes from the presenter to loginWithCredentials, then
 * loginDelayed, which builds LoginCredentials and calls UserManager.loginUser. Results come back
 * through the UserManager listeners, which are registered only between onResume and onPause:
 * onLoggedInChanged first stores credentials with the activity's SmartLockHelper and then runs the
 * ad check, while onLoginError shows a dialog. The fields credentials and socialLoginHelper carry
 * one attempt's state, and resetLoginState clears them. Activity results are routed to Smart Lock
 * or the social helper by request code.
 */
package com.ebay.app.userAccount.login.fragments

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.InputType
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

import com.ebay.app.R
import com.ebay.app.common.fragments.BaseFragment
import com.ebay.app.common.fragments.dialogs.ConfirmationDialog.Builder
import com.ebay.app.common.fragments.dialogs.SocialSignupDialog
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.networking.CapiErrorListener
import com.ebay.app.common.utils.OnCompleteListener
import com.ebay.app.common.utils.ResultCallback
import com.ebay.app.common.utils.UiUtils
import com.ebay.app.postAd.config.PostAdConfig
import com.ebay.app.userAccount.login.EcgAuthenticationManager
import com.ebay.app.userAccount.login.activities.ForgotPasswordActivity
import com.ebay.app.userAccount.login.activities.LoginActivity
import com.ebay.app.userAccount.login.fragments.presenters.LoginFragmentPresenter
import com.ebay.app.userAccount.login.socialLogin.SocialLoginProvider
import com.ebay.app.userAccount.models.LoginCredentials
import com.ebay.app.userAccount.register.activities.RegistrationActivity
import com.google.android.gms.base.R as BaseR
import com.drarotor.au.adobe.AdobeSdkWrapper
import com.velderex.analytics.AnalyticsBuilder

import C6.AdLoadListener
import C6.AdLoader
import C8.SmartLockHelper
import D8.SocialLoginHelper
import D8.SocialLoginListener
import E8.DialogClickListener
import I8.StartFragment
import T3.ApiError
import w8.TrackingUtils
import w8.UserManager
import z8.LoginView

import p4.FacebookButtonBinding
import p4.GoogleButtonBinding
import p4.LoginBinding

/**
 * Several members cast activity to LoginActivity, so hosting this fragment in any other activity
 * throws ClassCastException on the first such call.
 */
open class LoginFragment : BaseFragment(),
    LoginView,
    UserManager.LoginListener,
    SocialLoginListener,
    CapiErrorListener,
    DialogClickListener {

    /**
     * Replaced from SocialLoginHelper.getInstance() in onActivityResult and by
     * configureSocialButton; loginDelayed reads it when its posted block runs, not when it is
     * called.
     */
    private var socialLoginHelper: SocialLoginHelper? = null
    /**
     * Set only inside loginDelayed's posted block; loginWithStoredCredentials reads it back after
     * a successful login.
     */
    private var credentials: LoginCredentials? = null

    private var binding: LoginBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * NullPointerException, including from late login callbacks.
     */
    private val loginBinding: LoginBinding get() = binding!!

    private var googleButtonBinding: GoogleButtonBinding? = null
    private var facebookButtonBinding: FacebookButtonBinding? = null

    /**
     * Created lazily on first use, which is the registerEventBus call in onAttach; subclasses may
     * override it with their own presenter.
     */
    open val presenter: LoginFragmentPresenter by lazy { LoginFragmentPresenter(this) }
    /**
     * Resolves through the activity on every read, so it always returns the activity's own helper,
     * which is a different object from smartLockLogin below.
     */
    private val activityLoginHelper: SmartLockHelper
        get() = (activity as LoginActivity).loginHelper

    /**
     * Starts as, and is reset to, NoOpHost, so notifyHostReady can be called before attach or
     * after detach without a null check.
     */
    private var host: LoginFragmentHost = LoginFragmentHost.NoOpHost
    /**
     * This fragment's own helper, created on first use; cancelSmartLock cancels this instance
     * only, not activityLoginHelper.
     */
    private val smartLockLogin: SmartLockHelper by lazy { SmartLockHelper(activity) }

    // region Lifecycle

    override fun onAttach(context: Context) {
        super.onAttach(context)
        presenter.registerEventBus()
        // The host callback is taken only when the attaching context implements LoginFragmentHost;
        // otherwise NoOpHost stays in place.
        if (context is LoginFragmentHost) {
            host = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (activity as LoginActivity).showAppBar()
        // Runs on every onCreate, including when the fragment is recreated after a configuration
        // change, so LoginBegin can be sent more than once for one screen.
        trackLoginBegin()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = LoginBinding.inflate(inflater, container, false)
        return loginBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Because the argument hints are applied after this call, a non-empty "UsernameHint"
        // overwrites any username the presenter set during onViewCreated.
        presenter.onViewCreated(savedInstanceState)

        arguments?.let {
            val username = it.getString("UsernameHint")
            val loginProvider =
                it.getSerializable("SocialLoginProviderForHint") as? SocialLoginProvider

            if (username?.isNotEmpty() == true) {
                loginBinding.usernameInput.setText(username)
            }

            // If the matching ViewStub has not been inflated yet, configureSocialButton passes a
            // null button to SocialLoginHelper.create.
            if (loginProvider != null) {
                configureSocialButton(loginProvider)
            }
        }
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)
        // Lets the presenter save its own state into the same bundle that it later receives in
        // onViewCreated.
        presenter.saveState(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        (activity as LoginActivity).onFragmentStarted(this)
    }

    override fun onStop() {
        super.onStop()
        (activity as LoginActivity).onFragmentStopped()
    }

    override fun onResume() {
        super.onResume()
        // Login and social-login results are delivered only while the fragment is resumed; an
        // attempt that finishes while paused gets no callback here.
        UserManager.getInstance().addLoginListener(this)
        UserManager.getInstance().addSocialLoginListener(this)
    }

    override fun onPause() {
        super.onPause()
        UserManager.getInstance().removeLoginListener(this)
        UserManager.getInstance().removeSocialLoginListener(this)
        // Disposes the authentication manager every time the fragment pauses, not only when it is
        // destroyed.
        EcgAuthenticationManager.getInstance().dispose()
    }

    override fun onDetach() {
        super.onDetach()
        presenter.unregisterEventBus()
        host = LoginFragmentHost.NoOpHost
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the bindings stops a destroyed view hierarchy from being retained by the
        // fragment, which can outlive its view.
        binding = null
        googleButtonBinding = null
        facebookButtonBinding = null
    }

    override fun onBackPressed() {
        // While the blocking progress bar is visible, Back only hides the bar and does not
        // navigate.
        if (isBlockingProgressBarVisible) {
            hideProgress()
        } else {
            (activity as LoginActivity).handleBackNavigation()
        }
    }

    // endregion Lifecycle

    // region Interface Methods

    override fun setupInputFields() {
        loginBinding.run {
            recoverPasswordButton.setOnClickListener { presenter.showPasswordRecovery() }
            usernameInput.setOnClickListener { presenter.promptSmartLock() }

            // The username field uses plain text input; the password field combines
            // TYPE_CLASS_TEXT with the password variation.
            usernameInput.inputType = InputType.TYPE_CLASS_TEXT
            passwordInput.inputType =
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            // Setting a password input type switches the field to a monospace typeface, so the
            // default typeface is restored to match the username field.
            passwordInput.typeface = Typeface.DEFAULT
            passwordInput.transformationMethod = PasswordTransformationMethod.getInstance()
        }
    }

    override fun setupCancelButton() {
        loginBinding.cancelButton.setOnClickListener { presenter.dismissView() }
    }

    /**
     * Uses GONE, so the hidden views release their layout space, unlike hideSecondaryViews and
     * hideSocialSection, which use INVISIBLE and keep it.
     */
    override fun setAltButtonsVisible(shouldShow: Boolean) {
        if (shouldShow) {
            loginBinding.altButtonsDivider.visibility = View.VISIBLE
            loginBinding.altButtonsContainer.visibility = View.VISIBLE
        } else {
            loginBinding.altButtonsDivider.visibility = View.GONE
            loginBinding.altButtonsContainer.visibility = View.GONE
        }
    }

    override fun inflateGoogleStub() {
        // The listener is attached before inflate() so that it fires. A ViewStub can be inflated
        // only once, so a second call to this method throws.
        loginBinding.googleStub.setOnInflateListener { _, view ->
            val binding = GoogleButtonBinding.bind(view)
            binding.googleButton.setText(BaseR.string.common_signin_button_text_long)
            binding.googleButton.setOnClickListener {
                presenter.startSocialLogin(SocialLoginProvider.GOOGLE)
            }
            googleButtonBinding = binding
        }
        loginBinding.googleStub.inflate()
    }

    override fun inflateFacebookStub() {
        loginBinding.facebookStub.setOnInflateListener { _, view ->
            val binding = FacebookButtonBinding.bind(view)
            binding.facebookButton.setText(R.string.facebook_login_message)
            binding.facebookButton.setOnClickListener {
                presenter.startSocialLogin(SocialLoginProvider.FACEBOOK)
            }
            facebookButtonBinding = binding
        }
        loginBinding.facebookStub.inflate()
    }

    override fun setSignUpLinkVisible(show: Boolean) {
        loginBinding.signUpLink.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun showSignUpLink() {
        val signUp = SpannableString(getString(R.string.login_sign_up))
        // The clickable range is characters 16 up to, but not including, 23 of the localized
        // login_sign_up string; a translation shorter than 23 characters makes setSpan throw.
        signUp.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) = openRegistration()
            },
            16,
            23,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        // Without LinkMovementMethod a ClickableSpan in a TextView does not receive taps.
        loginBinding.signUpLink.movementMethod = LinkMovementMethod.getInstance()
        loginBinding.signUpLink.text = signUp
    }

    override fun addTextWatchers() {
        loginBinding.usernameInput.addTextChangedListener(
            object : TextWatcher {
                override fun onTextChanged(
                    charSequence: CharSequence?,
                    i: Int,
                    i2: Int,
                    i3: Int,
                ) {
                    // Fires on every keystroke, including the programmatic setText calls from the
                    // username hint and from setUsername.
                    presenter.onEmailChanged()
                }

                override fun beforeTextChanged(
                    charSequence: CharSequence?,
                    i: Int,
                    i2: Int,
                    i3: Int,
                ) = Unit

                override fun afterTextChanged(editable: Editable?) = Unit
            },
        )

        loginBinding.passwordInput.addTextChangedListener(
            object : TextWatcher {
                override fun onTextChanged(
                    charSequence: CharSequence?,
                    i: Int,
                    i2: Int,
                    i3: Int,
                ) {
                    presenter.onPasswordChanged()
                }

                override fun beforeTextChanged(
                    charSequence: CharSequence?,
                    i: Int,
                    i2: Int,
                    i3: Int,
                ) = Unit

                override fun afterTextChanged(editable: Editable?) = Unit
            },
        )
    }

    override fun setupNextButton() {
        loginBinding.nextButton.setOnClickListener { presenter.onLoginAttempt() }
    }

    override fun openForgotPassword() {
        gotoActivity(ForgotPasswordActivity::class.java)
    }

    override fun openRegistration() {
        gotoActivity(RegistrationActivity::class.java)
    }

    override fun showNoAccountDialog() {
        val dialog = Builder("NoAccountDialog")
            .setTitle(
                getString(
                    R.string.register_no_account_exists_title,
                    getString(R.string.brand_name),
                ),
            )
            .setMessage(
                getString(
                    R.string.register_no_account_exists_terms,
                    getString(R.string.brand_name),
                ),
            )
            .setPositiveButton(getString(R.string.register_no_account_exists_btn_continue))
            .setPositiveListener(javaClass)
            .setNegativeButton(getString(R.string.register_no_account_exists_btn_cancel))
            .setNegativeListener(javaClass)
            .build()

        dialog.show(activity, fragmentManager, dialog.javaClass.name)
    }

    override fun showSecondaryViews() {
        loginBinding.secondaryLabel.visibility = View.VISIBLE
        loginBinding.secondaryContainer.visibility = View.VISIBLE
    }

    override fun hideSecondaryViews() {
        loginBinding.secondaryLabel.visibility = View.INVISIBLE
        loginBinding.secondaryContainer.visibility = View.INVISIBLE
    }

    override fun showSocialSection() {
        loginBinding.socialDivider.visibility = View.VISIBLE
        loginBinding.socialButtons.visibility = View.VISIBLE
    }

    override fun hideSocialSection() {
        loginBinding.socialDivider.visibility = View.INVISIBLE
        loginBinding.socialButtons.visibility = View.INVISIBLE
    }

    override fun setUsername(text: String) {
        loginBinding.usernameInput.setText(text)
    }

    override fun setLoadingVisible(shouldShow: Boolean) {
        loginBinding.loadingIndicator.visibility = if (shouldShow) View.VISIBLE else View.GONE
    }

    override fun onLoggingInChanged(isLoggingIn: Boolean) = Unit

    override fun showProgress() {
        showBlockingProgressBar()
    }

    override fun hideProgress() {
        hideBlockingProgressBar()
    }

    /**
     * Both getters trim surrounding whitespace, so a password typed as " abc " is submitted as
     * "abc".
     */
    override fun getEnteredUsername(): String = loginBinding.usernameInput.text.toString().trim()

    override fun getEnteredPassword(): String = loginBinding.passwordInput.text.toString().trim()

    override fun submitCredentials(
        username: String?,
        password: String?,
        socialLoginProvider: SocialLoginProvider?,
    ) {

        presenter.signInWithCredentials(username, password, socialLoginProvider)
    }

    override fun loginWithCredentials(
        email: String,
        password: String,
        socialLoginProvider: SocialLoginProvider?,
    ) {
        // A delay of 0 still posts through a Handler, so the login starts only after the current
        // main-loop message has finished.
        loginDelayed(email, password, socialLoginProvider, 0L)
    }

    override fun notifyHostReady() {
        // The host is notified only while the fragment is visible; otherwise the call is dropped
        // and not retried.
        if (isVisible) host.onHostReady()
    }

    override fun showSocialSignupDialog(network: SocialLoginProvider) {
        val signupDialog: DialogFragment =
            SocialSignupDialog.newInstance(network)
        val supportFragmentManager = activity?.supportFragmentManager
        signupDialog.show(
            supportFragmentManager!!,
            "socialSignupDialog",
        )
    }

    override fun getHostActivity(): FragmentActivity? = activity

    override fun triggerAnalyticsPageViewOrEvent(analyticsBundle: Bundle?) = Unit

    override fun onLoggedInChanged(isLoggedIn: Boolean) {
        if (isLoggedIn) {
            // The Smart Lock save and the ad check are chained through the completion callback,
            // but the Adobe identification below runs right away and does not wait for them.
            loginWithStoredCredentials { runOnUiThread { checkAdThenProceed() } }
            val adobeSdkWrapper = AdobeSdkWrapper.getInstance()
            val hashedEmail = UserManager.getInstance().loggedInHashedUserEmail
            val email = UserManager.getInstance().loggedInUserEmail
            adobeSdkWrapper.identifyUser(hashedEmail, email, isLoggedIn)
        }
    }

    override fun isFromActivation(): Boolean {
        // Returns false when there are no arguments or the "fromActivation" key is missing.
        return arguments?.getBoolean("fromActivation", false) ?: false
    }

    override fun resetLoginState() {
        // Clears the shared social helper as well as this fragment's copy of it and the stored
        // credentials, so the next attempt starts without state from the previous one.
        SocialLoginHelper.clear()
        socialLoginHelper = null
        credentials = null
    }

    // endregion Interface Methods

    // region Helper Methods

    private fun replaceStackWithStart() {
        (activity as LoginActivity).replaceStack(StartFragment())
    }

    override fun loginDelayed(
        email: String,
        password: String,
        socialLoginProvider: SocialLoginProvider?,
        delay: Long,
    ) {
        // If a user is already logged in, no login is attempted: a toast is shown and the activity
        // finishes.
        if (UserManager.getInstance().isLoggedIn) {
            UiUtils.showToast(R.string.already_registered, 0)
            finish()
            return
        }
        // Only password logins, where no social provider is given, send the LoginAttempt event.
        if (socialLoginProvider == null) {
            trackLoginEvent("LoginAttempt")
        }
        // The no-argument Handler binds to the looper of the calling thread; the block runs after
        // delay milliseconds.
        Handler().postDelayed(
            {
                // The trailing true is passed to LoginCredentials as given, and socialLoginHelper
                // is read at the moment this block runs.
                credentials = LoginCredentials(
                    email,
                    password,
                    socialLoginHelper,
                    socialLoginProvider,
                    true,
                )
                // LoginSuccessCallback keeps a reference to this fragment until loginUser invokes
                // it.
                UserManager.getInstance()
                    .loginUser(
                        credentials,
                        LoginSuccessCallback(this),
                        TrackingUtils.getTrackingKey(this),
                    )
            },
            delay,
        )
    }

    private fun checkAdThenProceed() {
        // When ad fetching is enabled, presenter.showLoginFailure runs only once AdLoader reports
        // a load result, and it runs for either outcome; when fetching is disabled it runs
        // immediately.
        if (PostAdConfig.getInstance().isAdFetchEnabled) {
            AdLoader.getInstance().addListener(
                object : AdLoadListener {
                    override fun onAdLoaded(ad: Ad) {
                        presenter.showLoginFailure()
                    }

                    override fun onAdLoadFailed() {
                        presenter.showLoginFailure()
                    }
                },
            )
        } else {
            presenter.showLoginFailure()
        }
    }

    override fun configureSocialButton(socialLoginProvider: SocialLoginProvider) {
        // The button is null if its stub was never inflated or if the view has been destroyed.
        val loginView: Button? =
            when (socialLoginProvider) {
                SocialLoginProvider.GOOGLE -> googleButtonBinding?.googleButton
                SocialLoginProvider.FACEBOOK -> facebookButtonBinding?.facebookButton
            }
        // This fragment is passed twice, as the two listener arguments that create expects.
        socialLoginHelper = SocialLoginHelper.create(
            socialLoginProvider,
            this,
            this,
            loginView,
        )
    }

    private fun trackLoginEvent(event: String) {
        AnalyticsBuilder()
            .withDefaultParams()
            .setTrackingKey(TrackingUtils.getTrackingKey(this))
            .sendEvent(event)
    }

    private fun trackLoginBegin() {
        AnalyticsBuilder()
            .withDefaultParams()
            .setTrackingKey(TrackingUtils.getTrackingKey(this))
            .setLabel("LoginRegChoice")
            .sendEvent("LoginBegin")
    }

    private fun loginWithStoredCredentials(complete: OnCompleteListener<Void?>) {
        // Logs in through the activity's Smart Lock helper only when it is enabled and credentials
        // exist; otherwise the completion runs immediately with null, so the chained work still
        // happens.
        activityLoginHelper.takeIf { it.isEnabled && credentials != null }
            ?.login(
                credentials!!.username,
                credentials!!.password,
                credentials!!.socialLoginProvider,
                complete,
            )
            ?: complete.onComplete(null)
    }

    override fun hideKeyboard() {
        UiUtils.hideKeyboard(activity, loginBinding.nextButton)
    }

    override fun onLoginError(errorMessage: String?) {
        // A null message becomes "", which showLoginFailure then replaces with the default failure
        // text.
        showLoginFailure("", errorMessage.orEmpty())
        resetLoginState()
    }

    override fun onSocialLoginCancelled(loginProvider: SocialLoginProvider?) {
        resetLoginState()
    }

    override fun onCapiError(apiError: ApiError?) {
        presenter.handleApiError(apiError)
    }

    override fun showLoginFailure(title: String, message: String) {
        // Defaults apply independently: for example, showLoginFailure("", "x") uses the default
        // title with message "x".
        if (isAdded) {
            val localTitle =
                title.ifEmpty { getString(R.string.loginFailureDialogTitle) }
            val localErrorMessage =
                message.ifEmpty { getString(R.string.loginFailureDialogMessage) }
            val dialog = Builder("errorDialog")
                .setTitle(localTitle)
                .setMessage(localErrorMessage)
                .setPositiveButton(getString(R.string.OK))
                .build()

            // The dialog is posted to the view's queue, so nothing is shown if the view is already
            // null.
            view?.post {
                // The fragment is checked again because it may be detached between posting and
                // running.
                if (isAdded) {
                    dialog.showDialog(activity, fragmentManager)
                }
            }
        }
    }

    override fun cancelSmartLock() {
        smartLockLogin.cancel()
    }

    override fun dismiss() {
        activity?.onBackPressed()
    }

    override fun onClick(dialogName: String?, which: Int, callbackObject: Bundle?) {
        // Matches the tag given in showNoAccountDialog, ignoring case; dialogs with other names
        // are ignored.
        if ("NoAccountDialog".equals(dialogName, ignoreCase = true)) {
            resetLoginState()

            // Every button on that dialog resets login state, but only the positive button reaches
            // presenter.onCancelClicked.
            if (DialogInterface.BUTTON_POSITIVE == which) {
                presenter.onCancelClicked()
            }
        }
    }

    // endregion Helper Methods

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // For request code 20793 the parsed Smart Lock result goes to the presenter; the routing
        // below still runs for the same result.
        if (requestCode == 20793) {
            presenter.onCredentialRetrieved(SmartLockHelper.parseResult(resultCode, data))
        }
        // This replaces the field with the shared instance, even if resetLoginState cleared it
        // earlier.
        socialLoginHelper = SocialLoginHelper.getInstance()

        // Request codes the social helper claims take priority; code 20791 goes to the activity's
        // Smart Lock helper only when the social helper does not handle it.
        if (socialLoginHelper?.handles(requestCode) == true) {
            socialLoginHelper?.onActivityResult(requestCode, resultCode, data)
        } else if (requestCode == 20791) {
            // After the activity's helper records the result, the ad check runs on the UI thread,
            // just as it does after a normal login.
            activityLoginHelper.handleResult(resultCode)
            runOnUiThread { checkAdThenProceed() }
        }
    }

    // region Companion Object

    companion object

    // endregion Companion Object

    // region interfaces and utility classes.

    interface LoginFragmentHost {
        /**
         * Called by [LoginFragment.notifyHostReady] while the fragment is visible.
         */
        fun onHostReady()

        /**
         * No-op implementation of [LoginFragmentHost].
         */
        object NoOpHost : LoginFragmentHost {
            override fun onHostReady() {
                // no-op
            }
        }
    }

    /**
     * Called by UserManager.loginUser when a login succeeds; onError ignores failures.
     */
    class LoginSuccessCallback(private val fragment: LoginFragment) : ResultCallback<String> {
        override fun onSuccess(result: String?) {
            // Only a login opened from activation replaces the activity's back stack with
            // StartFragment; other successes leave navigation unchanged here.
            if (fragment.isFromActivation()) {
                fragment.replaceStackWithStart()
            }
        }

        override fun onError(error: ApiError?) = Unit
    }

    // endregion
}
