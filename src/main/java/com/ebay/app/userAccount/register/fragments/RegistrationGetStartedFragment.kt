/*
 * Hosts the get-started registration form: it inflates the layout through view binding, exposes
 * the current name, email, password and phone text to its presenter, and carries out the
 * presenter's show and hide requests on the views. Input flows the other way, as button clicks and
 * text watchers call back into the presenter. The binding exists only between onCreateView and
 * onDestroyView, so every view method and getter must be called within that window.
 */
package com.ebay.app.userAccount.register.fragments

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ebay.app.R
import com.ebay.app.common.activities.WebViewActivity
import com.ebay.app.common.utils.KeyboardUtils
import com.ebay.app.userAccount.register.activities.RegistrationActivity
import com.velderex.analytics.AnalyticsBuilder
import databinding.RegistrationGetStartedBinding
import registerpresenter.RegistrationGetStartedPresenter
import registerview.RegistrationGetStartedView
import user.UserManager

/**
 * Serves both as the page type handed to the web view and as the value openLegalPage compares
 * against to pick the Terms analytics label.
 */
private const val TERMS_AND_CONDITIONS_URL = "TermsAndConditions"

open class RegistrationGetStartedFragment : BaseFragment(), RegistrationGetStartedView {

    private var _binding: RegistrationGetStartedBinding? = null
    /**
     * Throws a NullPointerException if read before onCreateView or after onDestroyView, when
     * _binding is null.
     */
    private val binding get() = _binding!!

    /**
     * Built on first access with this fragment as its view; subclasses may override it.
     */
    open val presenter by lazy { RegistrationGetStartedPresenter(this) }

    /**
     * Each getter reads the field afresh, so the presenter sees what is typed at the moment of the
     * call.
     */
    override val password get() = binding.passwordInput.text.toString()

    override val email get() = binding.emailInput.text.toString()

    override val name get() = binding.nameInput.text.toString()

    override val phoneNumber get() = binding.phoneNumberInput.text.toString()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = RegistrationGetStartedBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the view tree be released while the fragment instance lives
        // on.
        _binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        presenter.onSaveState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.onViewCreated(savedInstanceState)
    }

    override fun showFormError() {
        binding.formError.visibility = View.VISIBLE
    }

    override fun showPasswordHint() {
        binding.passwordHint.visibility = View.VISIBLE
    }

    override fun hidePasswordHint() {
        // INVISIBLE rather than GONE, here and in the other hide methods, keeps the space reserved
        // so the layout does not shift as hints and errors toggle.
        binding.passwordHint.visibility = View.INVISIBLE
    }

    override fun showInstructions() {
        binding.instructions.setTextColor(resources.getColor(R.color.nativeRegistrationInstructionsBlack, null))
        binding.instructions.visibility = View.VISIBLE
    }

    override fun hideFormError() {
        binding.formError.visibility = View.INVISIBLE
    }

    override fun hideInstructions() {
        binding.instructions.visibility = View.INVISIBLE
    }

    override fun showSpinner() {
        binding.spinner.visibility = View.VISIBLE
    }

    override fun hideSpinner() {
        binding.spinner.visibility = View.INVISIBLE
    }

    /**
     * Shares the instructions view with showInstructions; only the colour differs, and
     * resetInstructionsColor restores black without changing visibility.
     */
    override fun showErrorInstructions() {
        binding.instructions.setTextColor(resources.getColor(R.color.nativeRegistrationErrorRed, null))
        binding.instructions.visibility = View.VISIBLE
    }

    override fun resetInstructionsColor() {
        binding.instructions.setTextColor(resources.getColor(R.color.nativeRegistrationInstructionsBlack, null))
    }

    override fun hideKeyboard() {
        KeyboardUtils.hideKeyboard(activity, binding.loginLink)
    }

    override fun close() {
        // Does nothing when the fragment is no longer attached to an activity.
        activity?.onBackPressed()
    }

    override fun setSubmitClickListener() {
        binding.submitButton.setOnClickListener { presenter.onSubmitClicked() }
    }

    override fun setCancelClickListener() {
        binding.cancelButton.setOnClickListener { presenter.onCancelClicked() }
    }

    /**
     * Password and email edits only report their own change, name edits report the change and
     * revalidate, and phone edits only revalidate, all on every character typed or deleted.
     */
    override fun observeTextChanges() {
        binding.passwordInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                presenter.onPasswordChanged()
            }
        })

        binding.emailInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                presenter.onEmailChanged()
            }
        })

        binding.nameInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                presenter.onNameChanged()
                presenter.validateForm()
            }
        })

        binding.phoneNumberInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                presenter.validateForm()
            }
        })
    }

    open fun openTermsAndConditions() {
        openLegalPage(TERMS_AND_CONDITIONS_URL)
    }

    open fun openPrivacyPolicy() {
        openLegalPage("PrivacyPolicy")
    }

    /**
     * The analytics chain evaluates to null when tracking is disabled, so no event is sent, yet
     * the page still opens below. Example: the terms link sends UserRegistrationLegalClicked
     * labelled Terms; the privacy page would use the default label.
     */
    private fun openLegalPage(pageType: String) {
        // Analytics are only sent when the user manager allows tracking
        AnalyticsBuilder().withDefaults()
            .pageType("UserRegistrationForm")
            .takeUnless { UserManager.getInstance().isTrackingDisabled() }
            ?.let { analytics ->
                if (pageType == TERMS_AND_CONDITIONS_URL) {
                    analytics.label("Terms")
                        .sendEvent("UserRegistrationLegalClicked")
                } else {
                    analytics.defaultLabel()
                        .sendEvent("UserRegistrationLegalClicked")
                }
            }

        val openPageIntent = Intent(activity, WebViewActivity::class.java)
        openPageIntent.putExtra("WebViewContent", pageType)
        startActivity(openPageIntent)
    }

    override fun fillLegalWord() {
        // The span range counts characters of this resource string, so editing the string can move
        // the link.
        val legaleseIntro = getString(R.string.Registration_bottom_disclaimer)
        val legalWord = SpannableString(legaleseIntro)

        val termsClickable = object : ClickableSpan() {
            override fun onClick(widget: View) = openTermsAndConditions()
        }
        val privacyClickable = object : ClickableSpan() {
            override fun onClick(widget: View) = openPrivacyPolicy()
        }

        // Only the terms link is attached, over a fixed character range of the disclaimer
        legalWord.setSpan(termsClickable, 37, 62, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Without LinkMovementMethod the TextView would not route touches to the ClickableSpan.
        binding.legalText.movementMethod = LinkMovementMethod.getInstance()
        binding.legalText.text = legalWord
    }

    override fun setLoginLinkClickListener() {
        binding.loginLink.setOnClickListener { presenter.onLoginLinkClicked() }
    }

    /**
     * Passes the current email, password and name to the host activity, which must be a
     * RegistrationActivity for the cast to succeed.
     */
    override fun showSpinnerAndSubmitRegistration() {
        (activity as RegistrationActivity).submitRegistration(email, password, name)
    }
}
