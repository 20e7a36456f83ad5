/*
 * Hosts the forgot-password flow. On creation it tells the view model to track the reset start and
 * renders the themed Compose screen bound to that same view model. It also listens to the view
 * model's events and closes itself once the success dialog is dismissed.
 */
package com.drarotor.au.app.useraccount.forgotpassword.ui.view

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.core.view.WindowCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.dialog.DialogState
import app.theme.GumtreeTheme
import com.drarotor.au.app.useraccount.forgotpassword.ui.view.compose.ForgotPasswordScreen
import com.drarotor.au.app.useraccount.forgotpassword.ui.viewmodel.ForgotPasswordViewModel
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class ForgotPasswordActivity : ComponentActivity() {

    private val viewModel by viewModel<ForgotPasswordViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.trackResetBegin()
        // Passing false lets content draw behind the system bars, leaving inset handling to the
        // Compose screen.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        lifecycleScope.launch {
            // Collection runs only while the activity is at least STARTED. It is cancelled on stop
            // and restarted on start, so events are not handled while the activity is in the
            // background.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.events.collect { event ->
                    when (event) {
                        is DialogState.SuccessDialogDismissed -> {
                            finish()
                        }
                    }
                }
            }
        }
        setContent {
            GumtreeTheme {
                ForgotPasswordScreen(viewModel)
            }
        }
    }
}
