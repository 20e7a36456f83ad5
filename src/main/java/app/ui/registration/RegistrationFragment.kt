/*
 * Displays the registration form and acts as the Controller for a SignupPresenter, which drives
 * it. Lifecycle callbacks pass saved state to the presenter. The presenter calls back the
 * Controller methods here to show or hide error labels, attach click listeners and text watchers,
 * set up the legal links and read field text. Every callback goes through the view binding, so
 * each must run between onCreateView and onDestroyView. finish hands the field values to the
 * hosting RegistrationActivity.
 */
package app.ui.registration

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.controller.Controller
import app.layoutbinding.RegistrationGetStartedBinding
import app.login.LoginManager
import com.ebay.app.R
import com.ebay.app.common.activities.WebViewActivity
import com.ebay.app.common.fragments.BaseFragment
import com.ebay.app.common.utils.UiUtils
import com.ebay.app.userAccount.register.activities.RegistrationActivity
import com.velderex.analytics.AnalyticsBuilder
import signup.SignupPresenter

open class RegistrationFragment : BaseFragment(), Controller {
    private var binding: RegistrationGetStartedBinding? = null
    /**
     * Non-null accessor over binding that every Controller method below goes through; it throws
     * NullPointerException outside the view's lifetime.
     */
    private val _binding get() = binding!!
    /**
     * Built on first access with this fragment as its Controller; being open lets subclasses
     * supply a different presenter.
     */
    open val presenter by lazy { SignupPresenter(this) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = RegistrationGetStartedBinding.inflate(inflater, container, false)
        return _binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Lets the presenter write its own state into the bundle so that onViewCreated can hand it
        // back after recreation.
        presenter.saveState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs after the binding is set, so the presenter may call Controller methods straight
        // away; savedInstanceState is null on a fresh start.
        presenter.onViewCreated(savedInstanceState)
    }

    /**
     * start, pause, reset and show each hide one error label (confirm password, password, name and
     * email). onBind, release, showNameError and dismiss make those labels visible again.
     */
    override fun start() {
        _binding.confirmPasswdTextError.visibility = View.INVISIBLE
    }

    override fun pause() {
        _binding.passwdTextError.visibility = View.INVISIBLE
    }

    override fun stop() {
        // Each text gets its link over a fixed character range, so each string resource must be at
        // least as long as its end offset (113 and 62), or setSpan throws
        // IndexOutOfBoundsException.
        val privacyPolicy = SpannableString(getString(R.string.Registration_bottom_disclaimer_privacy_policy))
        val termsAndConditions = SpannableString(getString(R.string.Registration_bottom_disclaimer_terms))

        val termsAndConditionsLink = object : ClickableSpan() {
            override fun onClick(view: View) {
                openTermsAndConditions()
            }
        }

        val privacyPolicyLink = object : ClickableSpan() {
            override fun onClick(view: View) {
                openPrivacyPolicy()
            }
        }

        privacyPolicy.setSpan(privacyPolicyLink, 99, 113, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        termsAndConditions.setSpan(termsAndConditionsLink, 37, 62, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // LinkMovementMethod is what passes taps on a ClickableSpan to its onClick; without it the
        // span is drawn but never clicked.
        _binding.privacyPolicyText.movementMethod = LinkMovementMethod.getInstance()
        _binding.privacyPolicyText.text = privacyPolicy

        _binding.termsAndPolicyText.movementMethod = LinkMovementMethod.getInstance()
        _binding.termsAndPolicyText.text = termsAndConditions

    }

    override fun reset() {
        _binding.nameError.visibility = View.INVISIBLE
    }

    override fun hide() {
        // The close, back and continue buttons get listeners only when the presenter calls hide,
        // unbind and clearState, so they do nothing before those calls.
        _binding.closeImageView.setOnClickListener {
            presenter.cancelFlow()
        }
    }

    override fun show() {
        _binding.emailTextError.visibility = View.INVISIBLE
    }

    override fun refresh() {
        // Uses the continue button's view to find the window whose soft keyboard is hidden.
        UiUtils.hideKeyboardFromView(activity, _binding.continueButton)
    }

    override fun flush() {
        // flush recolours the password label to instruction black without changing its visibility.
        // release turns it red and shows it, and showPasswordInstructions shows it in black.
        _binding.passwdTextError.setTextColor(
            resources.getColor(
                R.color.nativeRegistrationInstructionsBlack,
                null
            )
        )
    }

    override fun release() {
        _binding.passwdTextError.setTextColor(
            resources.getColor(
                R.color.nativeRegistrationErrorRed,
                null
            )
        )
        _binding.passwdTextError.visibility = View.VISIBLE
    }

    override fun showNameError() {
        _binding.nameError.visibility = View.VISIBLE
    }

    override fun onBind() {
        _binding.confirmPasswdTextError.visibility = View.VISIBLE
    }

    override fun showPasswordInstructions() {
        _binding.passwdTextError.setTextColor(
            resources.getColor(
                R.color.nativeRegistrationInstructionsBlack,
                null
            )
        )
        _binding.passwdTextError.visibility = View.VISIBLE
    }

    override fun dismiss() {
        _binding.emailTextError.visibility = View.VISIBLE
    }

    override fun unbind() {
        _binding.backImageView.setOnClickListener {
            presenter.dismiss()
        }
    }

    override fun addTextWatchers() {
        // Each watcher fires on every character change. The name field calls onPasswordFocus, the
        // email field calls onPhoneFocus, the password field calls onSubmitTapped and then
        // onEmailFocus, and the confirm-password field calls onEmailFocus.
        with(_binding) {
            nameText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                    // Do nothing
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    presenter.onPasswordFocus()
                }

                override fun afterTextChanged(s: Editable?) {
                    // Do nothing
                }
            })

            emailText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                    //do nothing
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    presenter.onPhoneFocus()
                }

                override fun afterTextChanged(s: Editable?) {
                    //do nothing
                }
            })

            passwdText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                    //do nothing
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    presenter.onSubmitTapped()
                    presenter.onEmailFocus()
                }

                override fun afterTextChanged(s: Editable?) {
                    //do nothing
                }
            })

            confirmPasswdText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                    //do nothing
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    presenter.onEmailFocus()
                }

                override fun afterTextChanged(s: Editable?) {
                    //do nothing
                }
            })
        }
        return
    }

    override fun close() {
        // Does nothing when the fragment is detached, because activity is then null.
        activity?.onBackPressed()
        return
    }

    open fun openPrivacyPolicy() {
        openLegalPage("PrivacyPolicy")
    }

    open fun openTermsAndConditions() {
        openLegalPage("TermsAndConditions")
    }

    private fun openLegalPage(legalPageUrl: String) {
        // The event is sent only for logged-out users: takeIf yields null when a user is logged
        // in, which skips the apply block, but the page below still opens.
        AnalyticsBuilder().apply {
            setDefaultPageName()
            setCategoryName("UserRegistrationForm")
        }.takeIf {
            !LoginManager.getInstance().isLoggedIn
        }?.apply {
            // Terms and conditions get the Terms label and the privacy policy clears any label, so
            // both send the same event name and differ only by label.
            if (legalPageUrl == "TermsAndConditions") {
                setLabel("Terms")
                trackEvent("UserRegistrationLegalClicked")
            } else {
                clearLabel()
                trackEvent("UserRegistrationLegalClicked")
            }
        }

        val intent = Intent(activity, WebViewActivity::class.java).apply {
            // WebViewActivity receives the page key string, either PrivacyPolicy or
            // TermsAndConditions, under the WebViewContent extra.
            putExtra("WebViewContent", legalPageUrl)
        }
        startActivity(intent)
    }

    /**
     * getName reads passwdText, getEmail reads emailText, getSubtitle reads nameText and
     * getTitleText reads confirmPasswdText.
     */
    override fun getName(): String = _binding.passwdText.text.toString()

    override fun getEmail(): String = _binding.emailText.text.toString()

    override fun getSubtitle(): String = _binding.nameText.text.toString()

    override fun getTitleText(): String = _binding.confirmPasswdText.text.toString()

    override fun clearState() {
        _binding.continueButton.setOnClickListener {
            presenter.onStart()
        }
    }

    /**
     * Passes the emailText, passwdText and nameText contents in that order. The cast throws if the
     * fragment is detached or hosted by any other activity.
     */
    override fun finish() {
        (activity as RegistrationActivity).register(
            getEmail(),
            getName(),
            getSubtitle()
        )
    }


}
