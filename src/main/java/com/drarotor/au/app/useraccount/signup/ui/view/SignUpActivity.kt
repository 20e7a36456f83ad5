/*
 * Hosts the sign-up screen. On creation it records screen-view and registration-start tracking,
 * and collects one-off events from the view model to close the screen or open a terms page in a
 * web view. It then renders the Compose screen, which shares the same view model.
 */
package com.drarotor.au.app.useraccount.signup.ui.view

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.signup.SignUpEvent
import app.theme.GumtreeTheme
import com.drarotor.au.app.useraccount.signup.ui.view.compose.SignUpScreen
import com.drarotor.au.app.useraccount.signup.ui.viewmodel.SignUpViewModel
import com.ebay.app.common.activities.WebViewActivity
import kotlinx.coroutines.launch

class SignUpActivity : ComponentActivity() {
    /**
     * NONE skips locking, so the view model must first be read on the main thread, as onCreate
     * does.
     */
    private val viewModel: SignUpViewModel by lazy(
        LazyThreadSafetyMode.NONE,
        SignUpViewModelProvider(this, null, null, null)
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.trackScreenView()
        viewModel.trackRegistrationBegin()

        lifecycleScope.launch {
            // Collection runs only while the activity is at least started, and restarts each time
            // it returns there.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.eventFlow.collect { event ->
                    when (event) {
                        is SignUpEvent.SuccessOkClicked -> finish()
                        is SignUpEvent.TermsClicked -> openTncLink(event.tncItem)
                    }
                }
            }
        }

        setContent {
            GumtreeTheme {
                SignUpScreen(viewModel)
            }
        }
    }

    /**
     * Both resource IDs come from the item, so each terms entry sets its own link and page title.
     */
    fun openTncLink(tncItem: SignUpViewModel.TncItem) {
        WebViewActivity.start(this, getString(tncItem.urlResId), getString(tncItem.titleResId))
    }
}
