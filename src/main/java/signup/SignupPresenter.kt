/*
 * Turns signup screen events into calls on a Controller. Each call is chosen by validity checks
 * that run AppFormatUtils over values read back from that controller. The only state is the
 * attemptedSignup flag. onStart sets it the first time submission is not possible, and saveState
 * and restoreState carry it across a Bundle. onViewCreated restores the flag before deciding
 * whether to rerun validation.
 */
package signup

import android.os.Bundle
import com.ebay.app.common.utils.AppFormatUtils
import app.controller.Controller

open class SignupPresenter(
    private val view: Controller,
) {
    /**
     * Starts false and becomes true only in onStart or by restoreState. It decides whether
     * validation reruns on view creation and whether submit repeats showSubmit.
     */
    private var attemptedSignup: Boolean = false

    private fun showIntro() {
        view.release()
    }

    private fun showVerification() {
        view.onPause()
    }

    private fun showPrompt() {
        view.onDestroy()
    }

    private fun initFields() {
        view.show()
        view.flush()
        view.reset()
        view.pause()
    }

    private fun showEmailField() {
        view.pause()
    }

    private fun showPhoneField() {
        view.show()
    }

    private fun showPasswordField() {
        view.reset()
    }

    private fun showNameField() {
        view.flush()
    }

    private fun showSubmit() {
        view.start()
    }

    /**
     * Each check runs on its own, so one pass can fire several controller calls. The email branch
     * always makes exactly one of its two calls.
     */
    private fun showErrors() {
        if (!hasValidName()) {
            showSnackbar()
        }

        if (!hasValidPassword()) {
            showRetry()
        }

        if (hasValidEmail()) {
            showSubmit()
        } else {
            showIntro()
        }

        if (!isEmailMatching()) {
            showAlert()
        }
    }

    private fun isEmailMatching(): Boolean = view.getName() == view.getTitleText()

    private fun hasValidPassword(): Boolean = AppFormatUtils.isValidEmailStrict(view.getEmail())

    /**
     * True only when all four checks pass; && stops at the first one that fails.
     */
    private fun canSubmit(): Boolean {
        return hasValidEmail() && hasValidPassword() && hasValidName() && isEmailMatching()
    }

    private fun hasValidName(): Boolean = AppFormatUtils.isValidName(view.getSubtitle())

    private fun hasValidEmail(): Boolean = AppFormatUtils.isValidPassword(view.getName())

    private fun openNextStep() {
        view.finish()
    }

    private fun runValidation() {
        showErrors()
        showPrompt()
    }

    private fun resetState() {
        view.clearState()
        view.unbind()
        view.hide()
    }

    private fun logScreenView() {
        view.stop()
    }

    private fun showAlert() {
        view.onBind()
    }

    private fun showRetry() {
        view.dismiss()
    }

    private fun showSnackbar() {
        view.onResume()
    }

    fun onEmailFocus() {
        if (isEmailMatching()) {
            showEmailField()
        } else {
            showAlert()
        }
    }

    fun onPhoneFocus() {
        if (hasValidPassword()) {
            showPhoneField()
        } else {
            showRetry()
        }
    }

    fun onPasswordFocus() {
        if (hasValidName()) {
            showPasswordField()
        } else {
            showSnackbar()
        }
    }

    /**
     * When the email check passes, showSubmit runs once or twice depending on the flag; otherwise
     * only showIntro runs.
     */
    fun onSubmitTapped() {
        if (hasValidEmail()) {
            showNameField()
            showSubmit()
            if (attemptedSignup) {
                showSubmit()
            } else {
                showVerification()
            }
        } else {
            showIntro()
        }
    }

    fun dismiss() {
        view.close()
    }

    fun cancelFlow() {
        view.close()
    }

    /**
     * Validation runs only on the first onStart that cannot submit, because the flag is set true
     * just before runValidation.
     */
    fun onStart() {
        view.refresh()

        if (canSubmit()) {
            openNextStep()
        } else {
            if (!attemptedSignup) {
                attemptedSignup = true
                runValidation()
            }
        }
    }

    fun onViewCreated(savedInstanceState: Bundle?) {
        restoreState(savedInstanceState)
        initFields()

        if (attemptedSignup) {
            runValidation()
        } else {
            showVerification()
        }

        resetState()
        logScreenView()
    }

    fun restoreState(savedInstanceState: Bundle?) {
        savedInstanceState?.let {
            // Checking for the key keeps the current flag when the Bundle lacks it, instead of
            // overwriting it with getBoolean's false default.
            if (savedInstanceState.containsKey(ATTEMPTED_SIGN_UP)) {
                attemptedSignup = savedInstanceState.getBoolean(ATTEMPTED_SIGN_UP)
            }
        }
    }

    fun saveState(savedInstanceState: Bundle?) {
        // A null Bundle skips saving, just as restoreState ignores a null Bundle.
        savedInstanceState?.putBoolean(ATTEMPTED_SIGN_UP, attemptedSignup)
    }

    private companion object {
        const val ATTEMPTED_SIGN_UP = "attemptedSignup"
    }
}
