/*
 * Runs one two-factor step chosen by the view model and passes its outcome back to the caller. On
 * create it shows the Compose content, records whether this is a first attempt, then asks the view
 * model for the next step inside a coroutine. An OTP or phone-input step opens the matching
 * screen, and that screen's result is returned through finishWithResult. An error step sets a
 * cancelled result with a reason and leaves after a short pause.
 */
package com.drarotor.au.app.useraccount.twofa.ui.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope
import com.drarotor.au.app.useraccount.R
import com.drarotor.au.app.useraccount.twofa.ui.viewmodel.TwoFaStep
import com.drarotor.au.app.useraccount.twofa.ui.viewmodel.TwoFaViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class TwoFaActivity : ComponentActivity() {

    private val viewModel: TwoFaViewModel by viewModel()

    /**
     * Every result from the launched screen, including a cancellation, is passed on unchanged.
     */
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        finishWithResult(it)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContent { topLevelContent() }
        // A missing extra defaults to true, so a plain launch counts as a first attempt.
        viewModel.isFirstAttempt = intent.getBooleanExtra("SHOW_CONFIRMATION", true)
        lifecycleScope.launch {
            val step = viewModel.perform2FA()
            if (step is TwoFaStep.VerifyOtp) {
                val intent = Intent(this@TwoFaActivity, OtpVerificationActivity::class.java)
                    .putExtra("PHONE_NUMBER", step.phoneNumber)
                    .putExtra("SHOW_CONFIRMATION", this@TwoFaActivity.intent.getBooleanExtra("SHOW_CONFIRMATION", viewModel.isFirstAttempt))
                resultLauncher.launch(intent)
            } else if (step is TwoFaStep.InputPhoneNumber) {
                val intent = Intent(this@TwoFaActivity, InputPhoneNumberActivity::class.java)
                    .putExtra("SHOW_CONFIRMATION", this@TwoFaActivity.intent.getBooleanExtra("SHOW_CONFIRMATION", viewModel.isFirstAttempt))
                resultLauncher.launch(intent)
            } else if (step is TwoFaStep.Error) {
                // The default error string fills REASON when the step carries no message.
                setResult(Activity.RESULT_CANCELED, Intent().putExtra("REASON", step.msg ?: getString(R.string.error_default)))

                // The result is already set, so the caller receives it when the back press closes
                // this screen.
                delay(400)
                onBackPressedDispatcher.onBackPressed()
            }
        }
    }

    private fun finishWithResult(result: ActivityResult) {
        setResult(result.resultCode, result.data)
        onBackPressedDispatcher.onBackPressed()
    }

}
