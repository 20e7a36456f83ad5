/*
 * Shows the login choice screen: it fills the description, wires the create-account, sign-in and
 * forgot-password buttons, and makes part of the disclaimer a link to the terms web page. Sign-in
 * either hands off through an implicit intent limited to this app's package and then finishes, or
 * pushes a model from the navigator onto the fragment stack, depending on a config flag. The
 * binding exists only between onCreateView and onDestroyView, so getBinding may only be called in
 * that window. The host activity is cast to LoginActivity to hide its app bar and to register this
 * fragment as its dialog result listener from onStart to onStop.
 */
package app.login3

import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.config4.AppConfig
import app.layoutbinding.LoginChoiceBinding
import app.login.LoginManager
import app.ui.registration.BaseFragment
import auth.ModelFactory
import com.ebay.app.R
import com.ebay.app.common.activities.WebViewActivity
import com.ebay.app.userAccount.login.activities.ForgotPasswordActivity
import com.ebay.app.userAccount.login.activities.LoginActivity
import com.ebay.app.userAccount.register.activities.RegistrationActivity
import com.velderex.analytics.AnalyticsBuilder
import km.DialogResultListener

class LoginLandingFragment : BaseFragment(), DialogResultListener {
    /**
     * Nullable because the fragment outlives its view; it is set in onCreateView and cleared in
     * onDestroyView.
     */
    private var binding: LoginChoiceBinding? = null
    /**
     * Lazy, so the navigator is only fetched the first time the non-external sign-in path runs.
     */
    private val navigator by lazy { createNavigator() }
    /**
     * Read once when the fragment is constructed, so later config changes do not affect this
     * instance.
     */
    private val useExternalLogin = AppConfig.getInstance().isNewLoginFlag()

    companion object {
        private fun createNavigator(): ModelFactory {
            return AppConfig.getInstance().getPhoneHelper()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = LoginChoiceBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view reference so a fragment kept on the back stack does not hold the
        // destroyed view hierarchy.
        binding = null
    }

    /**
     * Runs on every resume; the cast throws ClassCastException if the host is not a LoginActivity.
     */
    override fun onResume() {
        super.onResume()
        (activity as LoginActivity).hideAppBar()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getBinding().loginChoiceDescription.text =
            getString(R.string.Registration_CreateAnAccountTitle, getString(R.string.app_name))

        getBinding().loginChoiceCreateAccount.setOnClickListener { openRegistration() }
        getBinding().loginChoiceSignIn.setOnClickListener { openLogin() }
        getBinding().loginChoiceForgotPassword.setOnClickListener { openForgotPassword() }

        // Configure terms and conditions text
        val policyText = SpannableString(getString(R.string.login_bottom_disclaimer))
        // Fixed offsets 36 to 61, end exclusive, so the disclaimer string must be at least 61
        // characters long or setSpan throws IndexOutOfBoundsException.
        policyText.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                openTermsAndConditions()
            }
        }, 36, 61, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Without LinkMovementMethod the span still renders, but taps never reach its onClick.
        getBinding().termsAndPolicyText.movementMethod = LinkMovementMethod.getInstance()
        getBinding().termsAndPolicyText.text = policyText
    }

    private fun getBinding(): LoginChoiceBinding {
        // Throws NullPointerException if called before onCreateView or after onDestroyView.
        return binding!!
    }

    private fun openRegistration() {
        val handoverIntent = Intent(activity, RegistrationActivity::class.java)

        // Copies the launching activity's extras so registration receives the same arguments; with
        // no extras, the intent is sent bare.
        activity?.intent?.extras?.let {
            handoverIntent.putExtras(it)
        }
        startActivity(handoverIntent)
    }

    private fun openLogin() {
        if (useExternalLogin) {
            val intent = Intent("gumtree.action.login.open")
                .also { intent ->
                    requireActivity().intent.extras?.let {
                        intent.putExtras(it)
                    }
                }
                .apply {
                    // Setting the package restricts resolution to this app's own components;
                    // finish then closes the current screen after the hand-off.
                    setPackage(requireContext().packageName)
                }
            startActivity(intent)
            finish()
        } else {
            val builder = navigator.createModel()
            // Forwards this fragment's arguments unchanged to the next screen.
            builder.arguments = arguments
            pushToStack(builder)
        }
    }

    private fun openForgotPassword() {
        gotoActivity(ForgotPasswordActivity::class.java)
    }

    /**
     * Back finishes rather than popping a fragment.
     */
    override fun onBackPressed() {
        finish()
    }

    /**
     * Registration in onStart and removal in onStop mean the activity can deliver dialog results
     * here only while this fragment is started.
     */
    override fun onStart() {
        super.onStart()
        (activity as LoginActivity).registerListener(this)
    }

    override fun onStop() {
        super.onStop()
        (activity as LoginActivity).unregisterListener()
    }

    fun openTermsAndConditions() {
        openLegalPage("TermsAndConditions")
    }

    private fun openLegalPage(webPage: String) {

        var analyticsBuilder: AnalyticsBuilder? = AnalyticsBuilder()
            .setDefaultPageName()
            .setCategoryName("UserRegistrationForm")

        // Logged-in users get no event: the builder becomes null, so every safe call below is
        // skipped, but the page still opens.
        if (LoginManager.getInstance().isLoggedIn()) {
            analyticsBuilder = null
        }

        // "TermsAndConditions" gets the label "Terms", "PrivacyPolicy" and "CookiePolicy" get
        // "Privacy", and any other key clears the label.
        when (webPage) {
            "TermsAndConditions" ->
                analyticsBuilder?.setLabel("Terms")
                    ?.trackEvent("UserRegistrationLegalClicked")

            "PrivacyPolicy", "CookiePolicy" ->
                analyticsBuilder?.setLabel("Privacy")
                    ?.trackEvent("UserRegistrationLegalClicked")

            else ->
                analyticsBuilder?.clearLabel()?.trackEvent("UserRegistrationLegalClicked")
        }

        val bundle = Intent(activity, WebViewActivity::class.java)
        // The page key travels in the "WebViewContent" extra for WebViewActivity to read.
        bundle.putExtra("WebViewContent", webPage)
        startActivity(bundle)
    }
}
