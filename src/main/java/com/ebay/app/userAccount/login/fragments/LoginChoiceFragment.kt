/*
 * Shows the login choice screen, which leads to registration, the login fragment, password
 * recovery or the terms page. The view binding exists only between onCreateView and onDestroyView,
 * and safeBinding throws if it is read outside that window. The host must be a LoginActivity,
 * since the fragment casts to it to hide the app bar on resume and to register itself as the
 * screen view between onStart and onStop. Login pushes a fragment from the configured login
 * provider onto the stack, while registration, password recovery and legal pages start new
 * activities.
 */
package com.ebay.app.userAccount.login.fragments

import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ebay.app.R
import com.ebay.app.common.activities.WebViewActivity
import com.ebay.app.common.config.DefaultAppConfig
import com.ebay.app.userAccount.login.LoginProvider
import com.ebay.app.userAccount.login.activities.ForgotPasswordActivity
import com.ebay.app.userAccount.login.activities.LoginActivity
import com.ebay.app.userAccount.register.activities.RegistrationActivity
import com.ebay.app.userAccount.register.fragments.RegistrationBaseFragment
import com.velderex.analytics.AnalyticsBuilder
import databinding.LoginChoiceBinding
import screens.GtScreenView
import users.UserManager

class LoginChoiceFragment : RegistrationBaseFragment(), GtScreenView {

    private var binding: LoginChoiceBinding? = null
    /**
     * The provider is looked up in the app config only on first use, which happens when login is
     * first chosen.
     */
    private val loginProvider: Lazy<LoginProvider> = lazy { DefaultAppConfig.getInstance().getLoginProvider() }
    private val safeBinding get() = binding!!
    private val loginProvider2 get() = loginProvider.value

    override fun onBackPressed() {
        finish()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = LoginChoiceBinding.inflate(inflater, container, false)

        return safeBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()

        (activity as LoginActivity).hideAppBar()
    }

    override fun onStart() {
        super.onStart()
        (activity as LoginActivity).setScreenView(this)
    }

    override fun onStop() {
        super.onStop()
        (activity as LoginActivity).clearScreenView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // The app name fills the placeholder in the create-account title.
        safeBinding.subTitle.text = getString(R.string.Registration_CreateAnAccountTitle, getString(R.string.app_name))
        safeBinding.signUpButton.setOnClickListener { onRegisterClicked(it) }

        safeBinding.signInButton.setOnClickListener { onLoginClicked(it) }

        safeBinding.forgotPasswordLabel.setOnClickListener { onForgotPasswordClicked(it) }

        // Only characters 36 up to 61 of the disclaimer become the clickable terms link, and
        // setSpan throws if the text is shorter than 61 characters, so these offsets must fit
        // every translation of the string.
        val messageBuilder = SpannableString(getString(R.string.login_bottom_disclaimer))
        messageBuilder.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    openTermsAndConditions()
                }
            },
            36,
            61,
            33
        )
        // LinkMovementMethod passes taps on the text to the ClickableSpan, and without it the link
        // does not respond.
        safeBinding.bottomDisclaimer.movementMethod = LinkMovementMethod.getInstance()
        safeBinding.bottomDisclaimer.text = messageBuilder
    }

    private fun showLogin() {
        val loginFragment = loginProvider2.createLoginFragment()
        // The login fragment gets this fragment's own arguments, so launch options carry through
        // to it.
        loginFragment.arguments = arguments
        pushToStack(loginFragment)
    }

    private fun onRegisterClicked(view: View) {
        openRegistration()
    }

    private fun onLoginClicked(view: View) {
        showLogin()
    }

    private fun onForgotPasswordClicked(view: View) {
        openForgotPassword()
    }

    private fun openLegalPage(content: String) {
        // Legal link clicks are only tracked for users who are not logged in
        AnalyticsBuilder()
            .withDefaultDimensions()
            .setScreenName("UserRegistrationForm")
            .takeIf { !UserManager.getInstance().isLoggedIn() }
            ?.run {
                // TermsAndConditions is labelled Terms, cookie and privacy policies are both
                // labelled Privacy, and any other content is sent with no label.
                when (content) {
                    "TermsAndConditions" -> setLabel("Terms")
                    "CookiePolicy", "PrivacyPolicy" -> setLabel("Privacy")
                    else -> withoutLabel()
                }.sendUserEvent("UserRegistrationLegalClicked")
            }

        // The page opens whether or not the event was tracked.
        Intent(activity, WebViewActivity::class.java).apply {
            putExtra("WebViewContent", content)
            startActivity(this)
        }
    }

    private fun openRegistration() {
        val registrationIntent = Intent(activity, RegistrationActivity::class.java).apply {
            // The host activity's launch extras are copied to the registration activity, and if
            // there are none the intent goes without extras.
            activity?.intent?.extras?.let {
                putExtras(it)
            }
        }
        startActivity(registrationIntent)
    }

    private fun openForgotPassword() {
        gotoActivity(ForgotPasswordActivity::class.java)
    }

    fun openTermsAndConditions() = openLegalPage("TermsAndConditions")
}
