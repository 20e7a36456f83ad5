/*
 * Confirmation dialog for logging in with the social provider passed through its arguments.
 * Confirming posts a SocialLoginEvent on the default EventBus and then dismisses the dialog. The
 * terms, privacy and offers links each open WebViewActivity with a content key, logging an
 * analytics event first only when no user is logged in. The negative button just dismisses. The
 * view binding exists only between onCreateView and onDestroyView.
 */
package com.ebay.app.common.fragments.dialogs

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.layoutbinding.DialogSocialLoginBinding
import app.login.LoginManager
import com.ebay.app.R
import com.ebay.app.common.activities.WebViewActivity
import com.ebay.app.userAccount.login.socialLogin.SocialLoginProvider
import com.velderex.analytics.AnalyticsBuilder
import org.greenrobot.eventbus.EventBus
import app.login.event.SocialLoginEvent

class SocialLoginDialog : DialogFragment(), View.OnClickListener {
    /**
     * Set in onCreate from the arguments, so it must not be read before onCreate has run.
     */
    lateinit var provider: SocialLoginProvider
    private var _binding: DialogSocialLoginBinding? = null

    /**
     * Throws if accessed outside the window from onCreateView to onDestroyView.
     */
    private val binding
        get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Requires the dialog to be built with newInstance. Without the argument, the cast of null
        // to the non-null type fails.
        provider = arguments?.getSerializable(ARG_SOCIAL_PROVIDER) as SocialLoginProvider
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogSocialLoginBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding stops the fragment from holding on to views that have already been
        // destroyed.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // All five views share this dialog as their listener, and onClick tells them apart by view
        // id.
        binding.dialogSocialPositiveTv.setOnClickListener(this)
        binding.dialogSocialTermsTv.setOnClickListener(this)
        binding.dialogSocialPrivacyTv.setOnClickListener(this)
        binding.dialogSocialOffersTv.setOnClickListener(this)
        binding.dialogSocialNegativeTv.setOnClickListener(this)
    }

    private fun openLegalPage(webPageType: String) {
        var analyticsBuilder: AnalyticsBuilder? = AnalyticsBuilder()
            .setDefaultPageName()
            .setCategoryName("UserRegistrationForm")
        // Logged-in users get no analytics event, but the legal page still opens.
        if (LoginManager.getInstance().isLoggedIn) {
            analyticsBuilder = null
        }
        analyticsBuilder?.run {
            when (webPageType) {
                "TermsAndConditions" -> {
                    this.setLabel("Terms").trackEvent("UserRegistrationLegalClicked")
                }

                "PrivacyPolicy", "CookiePolicy" -> {
                    this.setLabel("Privacy").trackEvent("UserRegistrationLegalClicked")
                }

                else -> {
                    this.clearLabel().trackEvent("UserRegistrationLegalClicked")
                }
            }
        }
        val legalIntent = Intent(activity, WebViewActivity::class.java)
        // For example, the offers link sends "CookiePolicy" as the WebViewContent extra.
        legalIntent.putExtra("WebViewContent", webPageType)
        startActivity(legalIntent)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.dialog_social_positive_tv -> {
                // The event carries the provider to its subscribers and is posted before the
                // dialog is dismissed.
                EventBus.getDefault().post(SocialLoginEvent(provider))
                dismiss()
            }

            R.id.dialog_social_terms_tv -> {
                openLegalPage("TermsAndConditions")
            }

            R.id.dialog_social_privacy_tv -> {
                openLegalPage("PrivacyPolicy")
            }

            // The offers view opens the cookie policy page, not a separate offers page.
            R.id.dialog_social_offers_tv -> {
                openLegalPage("CookiePolicy")
            }

            R.id.dialog_social_negative_tv -> {
                dismiss()
            }
        }
    }

    companion object Factory {
        private const val ARG_SOCIAL_PROVIDER = "socialProvider"

        /**
         * The provider is stored as a Serializable in the arguments, so the fragment framework
         * restores it when the dialog is recreated.
         */
        fun newInstance(provider: SocialLoginProvider): SocialLoginDialog {
            val args = Bundle()
            args.putSerializable(ARG_SOCIAL_PROVIDER, provider)
            val dialog = SocialLoginDialog()
            dialog.arguments = args
            return dialog
        }
    }
}
