/*
 * A screen where the user types an email address and asks for a password reset, or for a new
 * password when launched in create-password mode. A valid submit stores the trimmed address and
 * calls the LoginManager singleton. This activity listens for results only between onResume and
 * onPause. showProgress blocks the screen, and hideProgress is treated as success and opens a
 * result dialog. onForgotPasswordFail opens a failure dialog for an unknown email, or shows a
 * snackbar for any other error. Both dialogs share one custom layout that onViewResult fills in,
 * and the requestSent flag and email are saved across recreation.
 */
package com.ebay.app.userAccount.login.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import app.ads.api.ApiError;
import app.login.LoginManager;

import auth.LoginRequiredActivities;

import com.ebay.app.R;
import com.ebay.app.common.activities.AppBaseActivity;
import com.ebay.app.common.fragments.dialogs.BaseDialogFragment;
import com.ebay.app.common.fragments.dialogs.ClassifiedsAlertDialog;
import com.ebay.app.common.fragments.dialogs.NetworkFailureDialogFragment;
import com.ebay.app.common.networking.api.ApiErrorCode;
import com.ebay.app.common.utils.AppFormatUtils;
import com.ebay.app.common.utils.UiUtils;
import com.ebay.app.common.widgets.MaterialEditText;
import com.velderex.analytics.AnalyticsBuilder;

public class ForgotPasswordActivity extends AppBaseActivity implements NetworkFailureDialogFragment.NetworkFailureListener, BaseDialogFragment.ViewResultCallback, BaseDialogFragment.ClickCallback, LoginManager.ForgotPasswordListener {

    /**
     * These dialog tags also serve as ids: onClick and onViewResult compare the incoming dialogId
     * against them to decide how to react and what to render.
     */
    private static final String FORGOT_PASSWORD_SUCCESS_DIALOG = "forgotPasswordSuccessDialog";
    private static final String FORGOT_PASSWORD_FAILURE_DIALOG = "forgotPasswordFailureDialog";
    /**
     * Bundle keys under which onSaveInstanceState stores requestSent and email, read back in
     * onCreate when the activity is recreated.
     */
    private static final String SENT_REQUEST = "sentRequest";
    private static final String EMAIL_ADDRESS = "emailAddress";

    private boolean requestSent = false;    // Whether the user has ever hit the reset password button

    // Email-related attributes
    private String email;
    /**
     * The field's text is read for validation, and it is copied into email only on a valid submit,
     * so email can differ from what is currently typed.
     */
    private MaterialEditText emailField;

    // Whether a password is created for a Facebook user instead of reset
    private boolean createPasswordMode = false;

    // Greeting message
    private TextView greetingView;

    /**
     * Clicks on a network-failure dialog are ignored here.
     */
    @Override
    public void onNetworkFailureDialogClick(Bundle data) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow (android.R.id.home) finishes the screen, just like back; every
        // other item goes to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Hands the base activity this layout's root view.
     */
    @Override
    public View getRootView() {
        return findViewById(R.id.forgot_password_root_view);
    }

    /**
     * Back finishes the activity directly rather than going through the superclass.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Closes the screen when the success dialog is clicked.
     */
    @Override
    public void onClick(String dialogId, int resultCode, Bundle dialogBundle) {
        // Only the success dialog closes the screen; a click coming from the failure dialog is
        // ignored, so the form stays open for another attempt.
        if (dialogId.equals(FORGOT_PASSWORD_SUCCESS_DIALOG)) {
            finish();
        }
    }

    /**
     * Fills the shared forgot_password_result layout once a dialog provides its view. The dialog
     * id picks either a red failure icon with fixed text or a success icon with the submitted
     * email formatted into the message.
     */
    @Override
    public void onViewResult(String dialogId, View derivedView, Bundle dialogBundle) {
        ImageView passwordImage = derivedView.findViewById(R.id.logo);
        TextView passwordText = derivedView.findViewById(R.id.forgot_password_text);
        if (dialogId.equals(FORGOT_PASSWORD_FAILURE_DIALOG)) {
            passwordImage.setImageDrawable(UiUtils.getTintedDrawable(R.drawable.ic_forgot_password_failure,
                    R.color.errorRed));
            passwordText.setText(getResources().getString(R.string.forgot_password_failure));
        } else if (dialogId.equals(FORGOT_PASSWORD_SUCCESS_DIALOG)) {
            // email was captured on the valid submit or restored from saved state, so the message
            // names the address the request was sent for.
            String forgotPasswordText = String.format(getResources().getString(R.string.forgot_password_success), email);
            passwordImage.setImageDrawable(UiUtils.getTintedDrawable(R.drawable.ic_forgot_password_success,
                    R.color.primaryDark));
            passwordText.setText(forgotPasswordText);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.forgot_password);

        // createPasswordMode comes from an intent extra and stays false when the intent or its
        // extras are missing; it must be read before the greeting and setupToolbar, both of which
        // branch on it.
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                createPasswordMode = extras.getBoolean("createPasswordForFacebookUser", false);
            }
        }

        greetingView = findViewById(R.id.greeting);
        Bundle bundle = getArguments();
        if (greetingView != null) {

            // A greeting passed in the arguments is shown in red; in create-password mode its text
            // is then overwritten below, while the red color set here remains.
            if (bundle != null && bundle.containsKey("greeting_message")) {
                greetingView.setText(bundle.getString("greeting_message"));
                greetingView.setTextColor(getResources().getColor(R.color.errorRed));
            }

            if (createPasswordMode) {
                greetingView.setText(getString(R.string.create_password_text));
            }
        }

        // On recreation, restore the sent flag and the submitted email, so a later failure is
        // still reported and the success text still names the address. The begin-reset analytics
        // event fires only on a fresh start.
        if (savedInstanceState != null) {
            requestSent = savedInstanceState.getBoolean(SENT_REQUEST);
            email  = savedInstanceState.getString(EMAIL_ADDRESS);
        } else {
            // Send the 'password forgotten' event
            new AnalyticsBuilder()
                    .setDefaultPageName()
                    .setCategoryName("PasswordForgotten")
                    .trackEvent("PasswordResetBegin");
        }

        setupToolbar();

        // Get email field
        emailField = findViewById(R.id.emailAddress);
        emailField.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        emailField = findViewById(R.id.emailAddress);
        emailField.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

        // Set up button to request a password reset
        Button forgotPasswordButton = findViewById(R.id.btnResetInForgotPassword);
        forgotPasswordButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An invalid address only shows the field error, and no request is sent.
                if (validateEmail()) {
                    // Remove virtual keyboard
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    // Trimmed the same way as in validateEmail, so the request uses exactly the
                    // address that passed validation.
                    email = emailField.getText().toString().trim();
                    sendResetRequest();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while in the foreground; onPause unregisters, so reset results are
        // handled only between these two calls.
        LoginManager.getInstance().registerForgotPasswordListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        LoginManager.getInstance().unregisterForgotPasswordListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(SENT_REQUEST, requestSent);
        outState.putString(EMAIL_ADDRESS, email);
    }

    private boolean validateEmail() {
        // Trims before checking, so surrounding spaces don't fail a valid address; on success any
        // earlier error on the field is cleared.
        if (AppFormatUtils.isValidEmail(emailField.getText().toString().trim())) {
            emailField.setError(null);
            return true;
        } else {
            emailField.setError(getString(R.string.Invalid));
            return false;
        }
    }

    private void setupToolbar() {
        // Set up toolbar and make it act as an action bar
        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Shows the up arrow that onOptionsItemSelected maps to finish.
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            // The title depends on createPasswordMode, so this runs after onCreate has read the
            // intent extra.
            if (createPasswordMode) {
                actionBar.setTitle(R.string.create_password_title);
            }
            else {
                actionBar.setTitle(R.string.forgot_password_title);
            }
        }
    }

    /**
     * LoginManager's progress callbacks drive the UI; while the request runs, the screen is
     * blocked.
     */
    @Override
    public void showProgress() {
        showBlockingProgressBar();
    }

    /**
     * This activity treats hideProgress as the success signal: it delegates to showResetSuccess,
     * which removes the progress bar, tracks the sent event and opens the success dialog.
     */
    @Override
    public void hideProgress() {
        showResetSuccess();
    }

    private void sendResetRequest() {
        // The flag is set before the call, so showResetFailure reports any error that follows.
        requestSent = true;
        LoginManager.getInstance().forgotPassword(email);
    }

    private void showResetSuccess() {
        hideBlockingProgressBar();

        // Track event
        new AnalyticsBuilder()
                .setPageName("PasswordForgotten")
                .setCategoryName(LoginRequiredActivities.getActivityName(this))
                .trackEvent("PasswordResetSent");

        // Passing this class as both the positive listener and the custom-layout listener routes
        // the OK click to onClick and the layout setup to onViewResult.
        ClassifiedsAlertDialog alertDialog = new ClassifiedsAlertDialog.DialogBuilder(FORGOT_PASSWORD_SUCCESS_DIALOG)
                .setPositiveButton(getString(R.string.OK))
                .setPositiveListener(getClass())
                .setCustomLayout(R.layout.forgot_password_result)
                .setCustomLayoutListener(getClass())
                .build();
        alertDialog.showReplacing(this, getSupportFragmentManager());
    }

    private void showResetFailure(ApiError error) {

        // The progress bar is hidden before the early return, so a failure never leaves the screen
        // blocked.
        hideBlockingProgressBar();

        // If there has not been an attempt to reset the password yet, do nothing
        if (!requestSent) {
            return;
        }

        // Show the failure dialog for an unknown email, otherwise show the 'no network' snackbar.
        if (error.getErrorCode().equals(ApiErrorCode.NO_MATCHING_EMAIL_ERROR)) {
            ClassifiedsAlertDialog alertDialog = new ClassifiedsAlertDialog.DialogBuilder(FORGOT_PASSWORD_FAILURE_DIALOG)
                    .setPositiveButton(getString(R.string.OK))
                    .setPositiveListener(getClass())
                    .setCustomLayout(R.layout.forgot_password_result)
                    .setCustomLayoutListener(getClass())
                    .build();
            alertDialog.showReplacing(this, getSupportFragmentManager());
        } else {
            showNoNetworkSnackBar();
        }
    }

    @Override
    public void onForgotPasswordFail(ApiError error) {
        showResetFailure(error);
    }
}
