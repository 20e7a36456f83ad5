/*
 * Runs the login screen: the presenter drives it through the view methods, which wire up inputs
 * and buttons and inflate the social login buttons. Credentials go to LoginManager with a
 * LoginSuccessCallback. When a success carries no access token, the callback stores the partial
 * authentication and starts either OTP verification or phone number entry through loginLauncher.
 * The launcher's result rebuilds a UserAuthentication with the returned token and completes the
 * login. The fields credentials, userAuthentication and socialLoginController carry state between
 * these steps, and showSignUpScreen clears the social state and the credentials.
 */
package app.login3

import config.ConfigManager
import activation.ui.DismissFragment
import analytics.adobe.AdobeAnalytics
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.InputType
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.ads.api.ApiError
import app.layoutbinding.FacebookButtonBinding
import app.layoutbinding.GoogleLoginBinding
import app.layoutbinding.LoginFragmentBinding
import app.layoutbinding.NewGoogleLoginBinding
import app.login.LoginManager
import app.login.LoginManager.LoginStateListener
import app.login.resolveFragmentLoginSource
import app.login.presenter.LoginPresenter
import app.login.ui.LoginView
import app.network.LoadingView
import auth.AuthManager
import com.ebay.app.R
import com.ebay.app.common.fragments.BaseFragment
import com.ebay.app.common.fragments.dialogs.BaseDialogFragment
import com.ebay.app.common.fragments.dialogs.ClassifiedsAlertDialog
import com.ebay.app.common.fragments.dialogs.ClassifiedsAlertDialog.DialogBuilder
import com.ebay.app.common.fragments.dialogs.SocialLoginDialog
import com.ebay.app.common.utils.ResultCallback2
import com.ebay.app.common.utils.UiUtils
import com.ebay.app.userAccount.login.activities.ForgotPasswordActivity
import com.ebay.app.userAccount.login.activities.LoginActivity
import com.ebay.app.userAccount.login.socialLogin.SocialLoginCallback
import com.ebay.app.userAccount.login.socialLogin.SocialLoginHandler
import com.ebay.app.userAccount.login.socialLogin.SocialLoginProvider
import com.ebay.app.userAccount.models.LoginCredentials
import com.ebay.app.userAccount.models.UserAuthentication
import com.ebay.app.userAccount.register.activities.RegistrationActivity
import com.drarotor.au.app.useraccount.twofa.ui.view.InputPhoneNumberActivity
import com.drarotor.au.app.useraccount.twofa.ui.view.OtpVerificationActivity
import com.velderex.analytics.AnalyticsBuilder
import com.ebay.app.common.fragments.dialogs.BaseDialogFragment.ClickCallback

/**
 * Implements the view, login state, social login, loading and dialog click callbacks, so
 * LoginManager, SocialLoginHandler, the presenter and the dialogs all call back into this one
 * instance.
 */
open class LoginFragment : BaseFragment(), LoginView, LoginStateListener, SocialLoginCallback, LoadingView,
    ClickCallback {
    /**
     * Set by cancelSocialLogin through SocialLoginHandler.start and refreshed from
     * SocialLoginHandler.getActive in onActivityResult; it is copied into credentials when they
     * are built, and showSignUpScreen nulls it.
     */
    private var socialLoginController: SocialLoginHandler? = null
    /**
     * Built only inside the runnable posted by submitCredentialsDelayed; the launcher result
     * handler and LoginSuccessCallback read its provider, username and password.
     */
    private var credentials: LoginCredentials? = null
    /**
     * Assigned only by LoginSuccessCallback when a login succeeds without an access token; the
     * launcher result handler needs it to be non-null before it can complete the login.
     */
    private var userAuthentication: UserAuthentication? = null
    private var _binding: LoginFragmentBinding? = null
    private var googleButtonBinding: GoogleLoginBinding? = null
    private var googleNewButtonBinding: NewGoogleLoginBinding? = null
    private var facebookButtonBinding: FacebookButtonBinding? = null
    /**
     * Created on first access, which is normally presenter.registerEventBus in onAttach; open so a
     * subclass can supply its own presenter.
     */
    open val presenter: LoginPresenter by lazy {
        LoginPresenter(this)
    }
    /**
     * Falls back to NoOpListener when the host context does not implement LoginListener, and again
     * after onDetach, so onLoadingFinished can call it without a null check.
     */
    private var listener: LoginListener = LoginListener.NoOpListener

    /**
     * Valid only between onCreateView and onDestroyView; any access outside that window throws
     * because _binding is null.
     */
    private val binding: LoginFragmentBinding get() = _binding!!

    /**
     * Registered in the field initializer, which androidx requires: launchers must be registered
     * before the fragment is created, not later in its lifecycle.
     */
    private var loginLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                if (userAuthentication == null) {
                    // No pending authentication: show the generic failure and stay on the login screen
                    hideProgress() // else it continues to show the progress bar
                    showMessageDialog("", "")
                    return@registerForActivityResult
                }
                // Completes the login first; the stack is replaced only when the screen was opened
                // with fromActivation set.
                submitAuthentication(result)
                if (isSocialLoginEnabled) {
                    replaceLoginStack()
                }
            } else {
                // Any result other than RESULT_OK, including backing out of the second step, ends
                // the progress, and social sessions are logged out so the next attempt starts
                // fresh.
                hideProgress()
                // if user doesn't enter otp and selects back
                if (credentials?.socialLoginProvider != null) {
                    SocialLoginHandler.logOutAll()
                }
            }
        }

    /**
     * Combines the email, user id and phone number from the first step with the "userToken" extra
     * returned by the second-step activity. The stored username, password, controller and provider
     * are passed along, so credentials must still be set at this point.
     */
    private fun submitAuthentication(it: ActivityResult) {
        val authentication = UserAuthentication(
            userAuthentication?.email,
            userAuthentication?.userId,
            it.data?.getStringExtra("userToken"),
            null, userAuthentication?.phoneNumber, false
        )
        LoginManager.getInstance().onLoginAuthenticated(
            authentication, credentials?.username, credentials?.password, credentials?.socialLoginController,
            credentials?.socialLoginProvider,
            null
        )
    }

    /**
     * Requires the host to be a LoginActivity; the cast fails for any other host.
     */
    private fun replaceLoginStack() {
        (activity as LoginActivity).replaceStack(DismissFragment())
    }

    private fun trackEvent(event: String) {
        AnalyticsBuilder().setDefaultPageName().setCategoryName(resolveFragmentLoginSource(this))
            .trackEvent(event)
    }

    private fun trackLoginBegin() {
        AnalyticsBuilder().setDefaultPageName().setCategoryName(resolveFragmentLoginSource(this))
            .setLabel("LoginRegChoice").trackEvent("LoginBegin")
    }

    /**
     * True only when the arguments hold "fromActivation" as true; it is false when there are no
     * arguments or the key is missing.
     */
    override val isSocialLoginEnabled: Boolean
        get() = arguments?.getBoolean("fromActivation", false) ?: false

    override fun getActivity2(): Activity? = getActivity()

    /**
     * The inflate listener must be set before inflate() so the new binding is captured. A ViewStub
     * can be inflated only once, so a second call fails because the stub is no longer in a parent.
     */
    override fun showSocialLoginPrompt() {
        binding.newGoogleLoginStub.setOnInflateListener { _, inflated ->
            val newGoogleBinding = NewGoogleLoginBinding.bind(inflated)

            newGoogleBinding.newGoogleLoginButton.text = "Sign in with Google"
            newGoogleBinding.newGoogleLoginButton.setOnClickListener {
                presenter.onSocialLoginClicked(SocialLoginProvider.NEW_GOOGLE)
            }
            googleNewButtonBinding = newGoogleBinding
        }
        binding.newGoogleLoginStub.inflate()
    }

    /**
     * Picks the button for the given provider, or null if that provider's stub was never inflated,
     * and starts a handler that uses this fragment as both callback arguments.
     */
    override fun cancelSocialLogin(provider: SocialLoginProvider) {
        val loginButton: Button? = when (provider) {
            SocialLoginProvider.FACEBOOK -> facebookButtonBinding?.facebookLoginButton
            SocialLoginProvider.GOOGLE -> googleButtonBinding?.googleLoginButton
            SocialLoginProvider.NEW_GOOGLE -> googleNewButtonBinding?.newGoogleLoginButton
        }
        socialLoginController = SocialLoginHandler.start(provider, this, this, loginButton)
    }

    override fun onLoginCancelled(loginProvider: SocialLoginProvider) {
        showSignUpScreen()
    }

    override fun onEmailProvided(email: String, password: String, loginProvider: SocialLoginProvider?) {
        presenter.loginWithCredentials(email, password, loginProvider)
    }

    /**
     * INVISIBLE rather than GONE keeps the error views' space, so the form does not shift when
     * errors appear or clear.
     */
    override fun clearEmailError() {
        binding.emailError.setVisibility(View.INVISIBLE)
        binding.emailErrorIv.setVisibility(View.INVISIBLE)
    }

    override fun clearPasswordError() {
        binding.passwordError.setVisibility(View.INVISIBLE)
        binding.passwordErrorIv.setVisibility(View.INVISIBLE)
    }

    override fun hideRegistration() {
        gotoActivity(RegistrationActivity::class.java)
    }

    /**
     * Resets the shared social handler and drops the local controller and credentials, so the next
     * attempt cannot reuse a stale provider.
     */
    override fun showSignUpScreen() {
        SocialLoginHandler.reset()
        socialLoginController = null
        credentials = null
    }

    /**
     * Inflates the Facebook button stub and routes its clicks to the presenter; the same
     * single-inflate rule as showSignUpPrompt applies.
     */
    override fun clearPassword() {
        binding.facebookLoginStub.setOnInflateListener { _, inflated ->
            val facebookButtonBinding = FacebookButtonBinding.bind(inflated)

            facebookButtonBinding.facebookLoginButton.setText(R.string.facebook_login_message)
            facebookButtonBinding.facebookLoginButton.setOnClickListener {
                presenter.onSocialLoginClicked(SocialLoginProvider.FACEBOOK)
            }
            this.facebookButtonBinding = facebookButtonBinding
        }
        binding.facebookLoginStub.inflate()
    }

    override fun setPasswordVisible(visible: Boolean) {
        binding.signUp.setVisibility(if (visible) View.VISIBLE else View.GONE)
    }

    /**
     * The separator and its label are always shown or hidden together.
     */
    override fun setRememberMe(visible: Boolean) {
        if (visible) {
            binding.orSeparator.setVisibility(View.VISIBLE)
            binding.orTextView.setVisibility(View.VISIBLE)
        } else {
            binding.orSeparator.setVisibility(View.GONE)
            binding.orTextView.setVisibility(View.GONE)
        }
    }

    /**
     * A zero timeout still posts the login to the handler, so it runs after the current message
     * rather than inline.
     */
    override fun submitCredentials(email: String, password: String, loginProvider: SocialLoginProvider?) {
        submitCredentialsDelayed(email, password, loginProvider, 0)
    }

    /**
     * Attaches live validation to both fields; each call adds another pair of watchers, and none
     * are removed here.
     */
    override fun navigateToHome() {
        binding.email.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                presenter.validateEmail()
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        binding.password.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                presenter.validatePassword()
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    override fun resetPasswordFields() {
        binding.continueButton.setOnClickListener {
            presenter.onLoginClicked()
        }
    }

    override fun showTermsDialog() {
        binding.closeImageView.setOnClickListener {
            presenter.dismissView()
        }
    }

    /**
     * Stops early if a user is already logged in. Otherwise it records an attempt event only for
     * plain email logins (provider null) and, after timeout ms, builds credentials from the
     * controller current at that moment and calls LoginManager.login.
     */
    override fun submitCredentialsDelayed(
        email: String,
        password: String,
        loginProvider: SocialLoginProvider?,
        timeout: Long
    ) {
        // In this case a toast is shown, the screen finishes and nothing is submitted.
        if (LoginManager.getInstance().isLoggedIn()) {
            UiUtils.showToastResource(R.string.already_registered, Toast.LENGTH_SHORT)
            finish()
            return
        }

        if (loginProvider == null) {
            trackEvent("LoginAttempt")
        }
        // A Handler built without a Looper uses the calling thread's looper, so this must be
        // called on a thread that has one, normally the main thread.
        Handler().postDelayed(Runnable {
            credentials = LoginCredentials(email, password, socialLoginController, loginProvider, true)
            LoginManager.getInstance().login(
                credentials,
                LoginSuccessCallback(this@LoginFragment),
                resolveFragmentLoginSource(this@LoginFragment)
            )
        }, timeout)
    }

    override fun finishLoginFlow() {
        val signUp = SpannableString(getString(R.string.login_sign_up))
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                presenter.onCancelClicked()
            }
        }
        // The end index is exclusive, so characters 16 through 22 become clickable, and the
        // resource string must be at least 23 characters long.
        signUp.setSpan(clickableSpan, 16, 23, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
        binding.signUp.setMovementMethod(LinkMovementMethod.getInstance())
        binding.signUp.setText(signUp)
    }

    /**
     * Both fields are trimmed, so surrounding spaces are never sent; a field with only spaces
     * yields an empty string.
     */
    override val email: String
        get() = binding.email.getText().toString().trim()

    override val password: String
        get() = binding.password.getText().toString().trim()

    override fun startSocialLogin(socialNetwork: SocialLoginProvider) {
        val dialog: DialogFragment = SocialLoginDialog.newInstance(socialNetwork)
        // Requires an attached activity; the `!!` throws if the fragment manager is not available.
        dialog.show(activity?.getSupportFragmentManager()!!, "socialSignupDialog")
    }

    /**
     * Its button clicks come back through onClick with UNIQUE_ID as the dialog id, where both
     * buttons reset the social state.
     */
    override fun openHelpCenter() {
        val dialog: BaseDialogFragment = DialogBuilder(UNIQUE_ID)
            .setTitle(
                getString(
                    R.string.register_no_account_exists_title,
                    getString(R.string.brand_name)
                )
            )
            .setMessage(getString(R.string.register_no_account_exists_terms, getString(R.string.brand_name)))
            .setPositiveButton(getString(R.string.register_no_account_exists_btn_continue))
            .setPositiveListener(javaClass)
            .setNegativeButton(getString(R.string.register_no_account_exists_btn_cancel))
            .setNegativeListener(javaClass)
            .build()
        dialog.show(activity, fragmentManager, dialog.javaClass.name)
    }

    /**
     * Besides wiring the click, it sets the input types. The password variation makes EditText
     * switch to a monospace typeface, so the typeface is reset to the default and masking is
     * applied explicitly afterwards.
     */
    override fun showForgotPassword() {
        binding.apply {
            forgotPassword.setOnClickListener {
                presenter.onSignUpClicked()
            }
            email.inputType = InputType.TYPE_CLASS_TEXT
            password.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
            password.setTypeface(Typeface.DEFAULT)
            password.setTransformationMethod(PasswordTransformationMethod.getInstance())
        }
    }

    /**
     * Shows the password error text and its icon.
     */
    override fun showWelcomeBanner() {
        binding.passwordError.visibility = View.VISIBLE
        binding.passwordErrorIv.visibility = View.VISIBLE
    }

    override fun showAccountLocked() {
        UiUtils.hideKeyboardFromView(activity, binding.continueButton)
    }

    /**
     * Shows the email error text and its icon.
     */
    override fun showNetworkError() {
        binding.emailError.visibility = View.VISIBLE
        binding.emailErrorIv.visibility = View.VISIBLE
    }

    override fun setSubmitEnabled(enabled: Boolean) {
        binding.activatedTitle.visibility = if (enabled) View.VISIBLE else View.GONE
    }

    override fun dismiss() {
        activity?.onBackPressed()
    }

    override fun onLoginStateChanging(isLoggingIn: Boolean) {
        // Do nothing.
    }

    /**
     * Only the loading-profile transition matters. finishLoading is posted to the UI thread, while
     * the analytics user is set on the calling thread with the email, user id and hashed id read
     * at that moment.
     */
    override fun onLoginProgressChanged(isLoadingProfile: Boolean) {
        if (isLoadingProfile) {
            runOnUiThread(Runnable {
                presenter.finishLoading()
            })
            val instance = AdobeAnalytics.getInstance()
            val email = LoginManager.getInstance().getUserEmail()
            val userId = LoginManager.getInstance().getLoggedInUserId()
            val hashedUserId = ConfigManager.getInstance().getHashedUserId()

            instance.setUserIfEnabled(email, userId, hashedUserId)
        }
    }

    /**
     * The active handler is looked up again on every result, because the local reference may have
     * been cleared; the result is forwarded only if that handler accepts the request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        socialLoginController = SocialLoginHandler.getActive()
        if (socialLoginController?.handleActivityResult(requestCode) == true) {
            socialLoginController?.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Event bus registration here is paired with unregistering in onDetach; listener is replaced
     * only when the host implements LoginListener.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        presenter.registerEventBus()
        if (context is LoginListener) {
            listener = context
        }
    }

    /**
     * A visible blocking progress bar absorbs the first back press; only a later press navigates
     * back.
     */
    open fun onBackPressed() {
        if (isBlockingProgressBarVisible) {
            hideProgress()
            return
        }
        (activity as LoginActivity).navigateBack()
    }

    override fun onCapiError(error: ApiError?) {
        presenter.onApiError(error)
    }

    /**
     * The id is matched case-insensitively. Any button on that dialog resets the social state, and
     * only the positive button also calls presenter.onViewResumed.
     */
    override fun onClick(dialogId: String?, which: Int, bundle: Bundle?) {
        if (UNIQUE_ID.equals(dialogId, ignoreCase = true)) {
            showSignUpScreen()
            if (DialogInterface.BUTTON_POSITIVE == which) {
                presenter.onViewResumed()
            }
        }
    }

    /**
     * Runs on every creation, including recreation after a configuration change, so LoginBegin can
     * be tracked more than once per visit.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (activity as LoginActivity).showAppBar()
        trackLoginBegin()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = LoginFragmentBinding.inflate(inflater, container, false)
        return binding.getRoot()
    }

    /**
     * The stub bindings are dropped along with the main binding so none outlive the view; the
     * inflate listeners will set them again for a new view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        googleButtonBinding = null
        googleNewButtonBinding = null
        facebookButtonBinding = null
    }

    override fun onDetach() {
        super.onDetach()
        presenter.unregisterEventBus()
        listener = LoginListener.NoOpListener
    }

    /**
     * This is the reverse of onResume, so LoginManager callbacks reach this fragment only while it
     * is resumed; AuthManager is also disposed on every pause.
     */
    override fun onPause() {
        super.onPause()
        LoginManager.getInstance().unregisterLoginStateListener(this)
        LoginManager.getInstance().unregisterCapiErrorListener(this)
        AuthManager.instance.dispose()
    }

    override fun onResume() {
        super.onResume()
        LoginManager.getInstance().registerLoginStateListener(this)
        LoginManager.getInstance().registerCapiErrorListener(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        presenter.saveState(outState)
    }

    /**
     * The activity holds this fragment only between onStart and onStop.
     */
    override fun onStart() {
        super.onStart()
        (activity as LoginActivity).setLoginFragment(this)
    }

    override fun onStop() {
        super.onStop()
        (activity as LoginActivity).clearLoginFragment()
    }

    /**
     * Runs after onCreateView has set _binding, so view methods called from here can touch the
     * binding; savedInstanceState is the bundle written by presenter.saveState.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.onCreate(savedInstanceState)
    }

    /**
     * A null description becomes an empty message, which showMessageDialog replaces with the
     * default failure text; the social state is reset afterwards.
     */
    override fun showError(errorDescription: String?) {
        showMessageDialog("", errorDescription ?: "")
        showSignUpScreen()
    }

    /**
     * Empty title or message fall back to the login failure strings. The dialog is shown in a
     * runnable posted to the view and is silently dropped when there is no view.
     */
    override fun showMessageDialog(title: String, message: String) {
        var titleTemp = title
        var messageTemp = message
        if (!isAdded) {
            return
        }
        if (titleTemp.isEmpty()) {
            titleTemp = getString(R.string.loginFailureDialogTitle)
        }
        if (messageTemp.isEmpty()) {
            messageTemp = getString(R.string.loginFailureDialogMessage)
        }

        val dialog: ClassifiedsAlertDialog = DialogBuilder("errorDialog")
            .setTitle(titleTemp)
            .setMessage(messageTemp)
            .setPositiveButton(getString(R.string.OK))
            .build()
        val view: View? = getView()
        if (view != null) {
            view.post(object : Runnable {
                override fun run() {
                    // isAdded is checked again because the fragment can be removed between posting
                    // and running.
                    if (isAdded) dialog.showReplacing(activity, fragmentManager)
                }
            })
        }
    }

    override fun showProgress() {
        showBlockingProgressBar()
    }

    override fun triggerAnalyticsPageViewOrEvent(bundle: Bundle?) {
        // no content
    }

    /**
     * Only a visible fragment notifies the listener, which is the NoOpListener when the host does
     * not implement LoginListener.
     */
    override fun onLoadingFinished() {
        if (isVisible()) {
            listener.onBack()
        }
    }

    override fun openForgotPassword() {
        gotoActivity(ForgotPasswordActivity::class.java)
    }

    override fun hideProgress() {
        hideBlockingProgressBar()
    }

    /**
     * Inflates the Google stub, whose label comes from the Play services base resources; the same
     * single-inflate rule applies.
     */
    override fun showLoginSuccess() {
        binding.googleLoginStub.setOnInflateListener { _, inflated ->
            val googleBinding = GoogleLoginBinding.bind(inflated)

            googleBinding.googleLoginButton.setText(com.google.android.gms.base.R.string.common_signin_button_text_long)
            googleBinding.googleLoginButton.setOnClickListener {
                presenter.onSocialLoginClicked(SocialLoginProvider.GOOGLE)
            }
            googleButtonBinding = googleBinding
        }
        binding.googleLoginStub.inflate()
    }

    interface LoginListener {
        fun onBack()

        object NoOpListener : LoginListener {
            override fun onBack() {}
        }
    }

    internal class LoginSuccessCallback(private val loginFragment: LoginFragment) :
        ResultCallback2<@JvmSuppressWildcards UserAuthentication> {
        /**
         * A null access token means a second step is needed. otpSent selects OTP verification,
         * which also receives the phone number; otherwise phone number entry opens. Both send the
         * result to loginLauncher, whose handler finishes the login.
         */
        override fun onSuccess(auth: UserAuthentication) {
            if (auth.accessToken == null) {
                loginFragment.userAuthentication = auth
                // Uses the provider's backend name, or a fixed default label for email logins with
                // no provider.
                val loginMethod = loginFragment.credentials?.socialLoginProvider?.backendName ?: "Gumtree"
                if (auth.otpSent) {
                    loginFragment.loginLauncher.launch(
                        Intent(
                            loginFragment.requireContext(),
                            OtpVerificationActivity::class.java
                        )
                            .putExtra("USER_ID", auth.userId)
                            .putExtra("VERIFICATION_TOKEN", auth.verificationToken)
                            .putExtra("PHONE_NUMBER", auth.phoneNumber)
                            .putExtra("LOGIN_METHOD", loginMethod)
                            .putExtra("OTP_ACTION", "LOGIN")
                            .putExtra("SHOW_CONFIRMATION", false)
                    )
                } else {
                    loginFragment.loginLauncher.launch(
                        Intent(
                            loginFragment.requireContext(),
                            InputPhoneNumberActivity::class.java
                        )
                            .putExtra("USER_ID", auth.userId)
                            .putExtra("VERIFICATION_TOKEN", auth.verificationToken)
                            .putExtra("LOGIN_METHOD", loginMethod)
                            .putExtra("OTP_ACTION", "LOGIN")
                            .putExtra("SHOW_CONFIRMATION", false)
                    )
                }
            }
            // When a second step was launched, the launcher's result handler does this instead.
            if (auth.accessToken != null && loginFragment.isSocialLoginEnabled) {
                loginFragment.replaceLoginStack()
            }
        }

        /**
         * Failures are not handled here.
         */
        override fun onError(apiError: ApiError?) {
            // Do nothing.
        }
    }

    companion object {
        /**
         * Tags the no-account dialog built in openHelpCenter so onClick can tell its clicks from
         * other dialogs.
         */
        private const val UNIQUE_ID = "NoAccountDialog"
    }
}
