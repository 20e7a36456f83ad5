/*
 * Collects a phone number for two-factor setup. On creation the activity copies five launch extras
 * into the view model and renders the Compose navigation. On continue it asks the view model to
 * submit the number, and a successful submit opens the OTP screen for a result, forwarding the
 * number and the same five extras under the same keys. An OK result from that screen is passed
 * back to this activity's caller before this screen closes.
 */
package com.drarotor.au.app.useraccount.twofa.ui.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import app.theme.GumtreeTheme
import com.drarotor.au.app.useraccount.twofa.ui.view.compose.InputPhoneNumberNavigation
import com.drarotor.au.app.useraccount.twofa.ui.viewmodel.InputPhoneNumberViewModel
import com.velderex.uicomponents.customtabs.ClassifiedsCustomTabClient
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class InputPhoneNumberActivity : ComponentActivity() {
    private val viewModel: InputPhoneNumberViewModel by viewModel()
    /**
     * Registered as a field initializer so registration happens before the activity is started,
     * which the Activity Result API requires.
     */
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::handleActivityResult)
    private lateinit var customTabClient: ClassifiedsCustomTabClient

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Any string extra the caller omitted arrives as null, and that null is forwarded
        // unchanged to the OTP screen.
        viewModel.countryCode = intent.getStringExtra("USER_ID")
        viewModel.dialCode = intent.getStringExtra("VERIFICATION_TOKEN")
        viewModel.verificationId = intent.getStringExtra("LOGIN_METHOD")
        viewModel.sessionToken = intent.getStringExtra("OTP_ACTION")
        // Defaults to true when the extra is absent.
        viewModel.isFirstRequest = intent.getBooleanExtra("SHOW_CONFIRMATION", true)

        setContent {
            GumtreeTheme {
                InputPhoneNumberNavigation(viewModel, { onBackPressedDispatcher.onBackPressed() }, ::onContinueClick, ::onLinkClick)
            }
        }

        // Created after setContent, but link clicks can only arrive after onCreate returns, so
        // onLinkClick finds it initialized.
        customTabClient = ClassifiedsCustomTabClient(this)
    }

    private fun onContinueClick(phoneNumber: String) {
        // Hides the soft keyboard from the focused view before submitting; with no focused view
        // this step is skipped.
        currentFocus?.let { focusedView ->
            val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as? InputMethodManager
            inputMethodManager?.hideSoftInputFromWindow(focusedView.windowToken, 0)
        }
        lifecycleScope.launch {
            // Only true moves on to OTP entry; false keeps the user on this screen.
            when (viewModel.submitPhoneNumber(phoneNumber)) {
                true -> {
                    val intent = Intent(this@InputPhoneNumberActivity, OtpVerificationActivity::class.java)
                        .putExtra("PHONE_NUMBER", phoneNumber)
                        .putExtra("USER_ID", viewModel.countryCode)
                        .putExtra("VERIFICATION_TOKEN", viewModel.dialCode)
                        .putExtra("LOGIN_METHOD", viewModel.verificationId)
                        .putExtra("OTP_ACTION", viewModel.sessionToken)
                        .putExtra("SHOW_CONFIRMATION", viewModel.isFirstRequest)
                    resultLauncher.launch(intent)
                }

                else -> {
                    // do nothing
                }
            }
        }
    }

    private fun onLinkClick(url: String) {
        lifecycleScope.launch {
            customTabClient.bindServiceAndLaunchTab(url)
        }
    }

    private fun handleActivityResult(result: ActivityResult) {
        when (result.resultCode) {
            // Only RESULT_OK is relayed: its data becomes this activity's result and the screen
            // closes. A cancel or any other code leaves it open.
            Activity.RESULT_OK -> {
                setResult(Activity.RESULT_OK, result.data)
                onBackPressedDispatcher.onBackPressed()
            }
        }
    }
}
