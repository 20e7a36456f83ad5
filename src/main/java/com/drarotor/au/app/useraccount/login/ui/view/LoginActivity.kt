/*
 * Hosts the login screen. The Compose UI sends LoginAction events through the view model's
 * eventFlow. While the activity is started, onCreate collects these events and routes each one to
 * Facebook login, Google sign-in, sign-up, forgot-password or a terms page. Both social flows
 * finish by passing an email and a token to the view model, or by calling showLoginFailed if
 * something goes wrong. signInWithFacebook runs in onCreate so that the callbackManager exists
 * before logInWithReadPermissions sends its result back through onActivityResult.
 */
package com.drarotor.au.app.useraccount.login.ui.view

import android.app.ComponentCaller
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.core.view.WindowCompat
import androidx.credentials.CredentialManager
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.exceptions.GetCredentialException
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.drarotor.au.app.useraccount.forgotpassword.ui.view.ForgotPasswordActivity
import com.drarotor.au.app.useraccount.login.ui.view.compose.loginScreen
import com.drarotor.au.app.useraccount.login.ui.viewmodel.LoginViewModel
import com.drarotor.au.app.useraccount.signup.ui.view.SignUpActivity
import com.velderex.config.R
import com.ebay.app.common.activities.WebViewActivity
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import kotlinx.coroutines.launch
import login.LoginAction
import org.koin.androidx.viewmodel.ext.android.viewModel
import theme.AppTheme
import timber.log.Timber
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential

class LoginActivity : ComponentActivity() {
    /**
     * Koin supplies this view model, which also receives the screen-view and login-begin tracking
     * calls when the activity is created.
     */
    private val viewModel by viewModel<LoginViewModel>()
    /**
     * Set by signInWithFacebook during onCreate and read by onActivityResult, so the registration
     * must happen before any activity result arrives.
     */
    private lateinit var callbackManager: CallbackManager

    // Registers the Facebook login callback; the login itself is started by requestFacebookPermissions()
    fun signInWithFacebook() {
        callbackManager = CallbackManager.Factory.create()
        LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) {
                // The login result gives an access token but not the email, so a Graph "me"
                // request fetches the email; its callback runs once executeAsync completes.
                val request = GraphRequest.newMeRequest(
                    result.accessToken,
                ) { obj, _ ->
                    var email: String? = null
                    // getString throws if the field is missing, for example when the email
                    // permission was declined; the catch leaves email null so the failure branch
                    // runs.
                    try {
                        email = obj?.getString("email")
                    } catch (e: Exception) {
                        Timber.e(e, "Facebook account had no email")
                    }

                    // A missing or blank email counts as a failed login and is never sent to the
                    // view model.
                    if (email != null && email.isNotBlank()) {
                        viewModel.loginWithFacebook(email, result.accessToken.token)
                    } else {
                        viewModel.showLoginFailed()
                    }
                }
                val parameters = Bundle()
                // Asks only for the one field the callback reads.
                parameters.putString("fields", "email")
                request.parameters = parameters
                request.executeAsync()
            }

            // Cancelling is not treated as a failure, so the screen stays as it is with no error
            // shown.
            override fun onCancel() = Unit
            override fun onError(error: FacebookException) {
                Timber.e(error, "could not get sign in credentials from facebook")
                viewModel.showLoginFailed()
            }
        })
    }

    fun openForgotPassword() {
        startActivity(Intent(this, ForgotPasswordActivity::class.java))
    }

    fun openSignUp() {
        startActivity(Intent(this, SignUpActivity::class.java))
    }

    /**
     * Both the URL and the title are string resource ids carried by the item.
     */
    fun openTnc(tncItem: LoginViewModel.TncItem) {
        val url = getString(tncItem.urlResId)
        WebViewActivity.start(this, url, getString(tncItem.titleResId))
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
        caller: ComponentCaller,
    ) {
        // Forwarded first so the Facebook SDK can recognise its own login result and trigger the
        // callback registered in signInWithFacebook.
        callbackManager.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data, caller)
    }

    fun requestFacebookPermissions() {
        // Requests only the email permission, which matches the single field the Graph request
        // asks for.
        LoginManager.getInstance().logInWithReadPermissions(this, listOf("email"))
    }

    fun signInWithGoogle() {
        // Get Google sign in credentials
        val customCredentialManager = CredentialManager.create(this)

        // Build the request to use the google login manager
        val googleClientId = getString(R.string.google_oauth_client_id)
        val option = GetSignInWithGoogleOption.Builder(googleClientId)
            .build()
        // With only the Google option added, the returned credential's data holds a Google ID
        // token.
        val request = GetCredentialRequest.Builder()
            .addCredentialOption(option)
            .build()

        // Launched in lifecycleScope because getCredential suspends while the account prompt is
        // open, and the coroutine is cancelled if the activity is destroyed.
        lifecycleScope.launch {
            try {
                // Launch the google account selection prompt
                val result = customCredentialManager.getCredential(
                    context = this@LoginActivity,
                    request = request,
                )

                // Send sign in credentials to login view model
                val credential = result.credential as CustomCredential
                // Parses the custom credential's bundle; id is passed as the email and idToken as
                // the token.
                val googleCredential = GoogleIdTokenCredential.createFrom(credential.data)
                viewModel.loginWithGoogle(
                    email = googleCredential.id,
                    token = googleCredential.idToken,
                )
            } catch (e: GetCredentialException) {
                // Call login failed action if credential request failed
                Timber.e(e, "could not get login credentials from google")
                viewModel.showLoginFailed()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets the content draw behind the system bars.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        // Because these calls are in onCreate, they run again each time the activity is recreated.
        viewModel.trackScreenView()
        viewModel.trackLoginBegin()

        lifecycleScope.launch {
            // Collection stops when the activity drops below STARTED and restarts each time it is
            // started again.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.eventFlow.collect { action ->
                    when (action) {
                        is LoginAction.LoginWithFacebookClicked -> {
                            requestFacebookPermissions()
                        }
                        is LoginAction.LoginWithGoogleClicked -> {
                            signInWithGoogle()
                        }
                        is LoginAction.OpenSignUp -> {
                            openSignUp()
                        }
                        is LoginAction.OpenForgotPassword -> {
                            openForgotPassword()
                        }
                        is LoginAction.TermsClicked -> {
                            openTnc(action.tncItem)
                        }
                    }
                }
            }
        }

        // Must run before any Facebook login starts so that callbackManager is set by the time
        // onActivityResult uses it.
        signInWithFacebook()

        setContent {
            AppTheme {
                loginScreen(viewModel)
            }
        }
    }
}
