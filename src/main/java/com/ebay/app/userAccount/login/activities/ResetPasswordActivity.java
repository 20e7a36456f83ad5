/*
 * Lets a user who opened a password-reset link choose a new password, then logs them in. onResume
 * reads the id, signature and token from the launching URI, registers this activity with the
 * AccountManager singleton and asks it for the link's user info. The form stays hidden behind a
 * progress bar until that info arrives. The submit button checks input through the presenter, then
 * calls resetPassword. Results come back through the listener callbacks, which only reach this
 * activity between onResume and onPause. The success dialog's OK leads to a login and then the
 * home screen.
 */
package com.ebay.app.userAccount.login.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.ebay.app.R;
import com.ebay.app.common.activities.BaseActivity;
import com.ebay.app.common.fragments.dialogs.DialogCallbacks;
import com.ebay.app.common.fragments.dialogs.MessageDialog;
import com.ebay.app.common.networking.api.ApiErrorCode;
import com.ebay.app.common.utils.ViewUtils;
import com.ebay.app.common.widgets.MaterialEditText;
import com.ebay.app.userAccount.models.LoginCredentials;

import accounts.AccountManager;
import tracking.SessionHelper;
import tracking.TrackingContext;
import config.AppConfig;
import api.ApiError;
import utils.StringUtils;
import views.ResetPasswordView;
import users.UserInfo;
import presenters.ResetPasswordPresenter;
import com.velderex.analytics.AnalyticsTracker;

/**
 * Lets the user set a new password from the id, token and signature given in the launching link.
 */
public class ResetPasswordActivity extends BaseActivity implements AccountManager.AccountListener,
        AccountManager.AccountErrorListener, DialogCallbacks.OnDialogClickListener,
        DialogCallbacks.OnDialogDismissListener, ResetPasswordView {

    private MaterialEditText passwordField;
    private MaterialEditText confirmPasswordField;
    /**
     * Starts as "" but is replaced in onResume by the "id" query parameter, which is null when the
     * link lacks it.
     */
    private String resetId = "";
    private String resetSignature;
    private String resetToken;
    /**
     * Empty means the link's user info has not been received yet, and onResume uses that to decide
     * whether to request it. The value survives recreation through onSaveInstanceState, so a
     * rotated screen does not fetch the info again.
     */
    private String userEmail = "";
    private String userNickname;
    private TextView greetingView;
    private TextView instructionView;
    private ResetPasswordPresenter presenter;
    /**
     * These tags tell the two message dialogs apart when onClick reports a button press.
     */
    private String tokenFailureDialogTag = "resetPasswordTokenFailureDialog";
    private String successDialogTag = "resetPasswordSuccessDialog";

    /**
     * The message travels under "greeting_message" inside a bundle stored as the "args" extra.
     * Calling finish keeps Back from returning to this broken reset screen.
     */
    private void openForgotPasswordWithMessage(String message) {

        Bundle bundle = new Bundle();
        bundle.putString("greeting_message", message);
        Intent i = new Intent(this, ForgotPasswordActivity.class);
        i.putExtra("args", bundle);
        startActivity(i);

        finish();
    }

    /**
     * Runs only after the success dialog's OK. The identifier is the email from the user info when
     * known, otherwise resetId; for example, an empty userEmail and an id of "42" log in with
     * "42". The password is trimmed, the same value sent to resetPassword. A successful login
     * arrives in onLoginSucceeded, which opens the home screen.
     */
    private void attemptLogin() {
        if (AccountManager.getInstance().isLoggedIn()) {
        } else {
            new AnalyticsTracker().addCommonData().setTrackingContext(TrackingContext.from(this)).sendEvent("LoginAttempt");

            // Without a known email address, log in with the id from the reset link
            LoginCredentials loginCredentials = new LoginCredentials(
                    StringUtils.isNullOrEmpty(userEmail) ? resetId :
                            userEmail,
                    passwordField.getText().toString().trim(), null, null, false
            );
            AccountManager.getInstance().login(loginCredentials, null, TrackingContext.from(this));
        }
    }

    private void openHomeScreen() {
        // The home screen class comes from AppConfig, so this activity does not name it.
        Intent intent = new Intent(this, AppConfig.getInstance().getHomeActivityClass());
        startActivity(intent);
        finish();
    }

    private void openForgotPassword() {
        Intent i = new Intent(this, ForgotPasswordActivity.class);
        startActivity(i);

        finish();
    }

    /**
     * Mirrors hideResetForm on the same seven views: the progress bar is hidden while the toolbar,
     * texts, both password fields and the button are shown.
     */
    private void showResetForm() {
        findViewById(R.id.progressBar).setVisibility(View.GONE);
        findViewById(R.id.toolbar_actionbar).setVisibility(View.VISIBLE);
        findViewById(R.id.greeting).setVisibility(View.VISIBLE);
        findViewById(R.id.instruction).setVisibility(View.VISIBLE);
        findViewById(R.id.password1).setVisibility(View.VISIBLE);
        findViewById(R.id.password2).setVisibility(View.VISIBLE);
        findViewById(R.id.btnResetInResetPassword).setVisibility(View.VISIBLE);
    }

    /**
     * The confirm field is not sent, because the presenter has already compared the two fields.
     * The outcome arrives later through onResetSucceeded, onResetError or onResetRequestError.
     */
    private void submitPasswordReset() {
        // Track Tap on the SUBMIT button
        new AnalyticsTracker().setPageType("PasswordResetForm").setScreenName("PasswordResetForm").sendEvent("PasswordResetAttempt");

        AccountManager.getInstance().resetPassword(userEmail, resetId, passwordField.getText().toString().trim(), resetToken, resetSignature);
    }

    private void trackResetCancel() {
        // Track leaving the reset form
        new AnalyticsTracker().setPageType("PasswordResetForm").setScreenName("PasswordResetForm").sendEvent("PasswordResetCancel");
    }

    private void setupToolbar() {
        // Setup Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar);

        // Setup ActionBar
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.s(true);
            actionBar.v(true);
            actionBar.t(true);
            actionBar.x(R.string.forgot_password_title);
        }
    }

    private void showGreeting(String nickname, String email) {
        ViewGroup.MarginLayoutParams instructionLayoutParams = (ViewGroup.MarginLayoutParams) instructionView
                .getLayoutParams();

        if (nickname == null || nickname.equals("")) {
            nickname = email;
        }
        if (!TextUtils.isEmpty(nickname)) {
            greetingView.setText(String.format(getString(R.string.ResetPasswordGreeting), nickname));
            instructionLayoutParams.setMargins(instructionLayoutParams.leftMargin, ViewUtils
                    .dpToPx(this, 0), instructionLayoutParams.rightMargin, instructionLayoutParams.bottomMargin);
            instructionView.setLayoutParams(instructionLayoutParams);
            showResetForm();
            greetingView.setVisibility(View.VISIBLE);
        } else {
            openForgotPassword();
        }
    }

    /**
     * Called from onCreate so that only the progress bar shows until the user info for the link is
     * known.
     */
    private void hideResetForm() {
        findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
        findViewById(R.id.toolbar_actionbar).setVisibility(View.GONE);
        findViewById(R.id.greeting).setVisibility(View.GONE);
        findViewById(R.id.instruction).setVisibility(View.GONE);
        findViewById(R.id.password1).setVisibility(View.GONE);
        findViewById(R.id.password2).setVisibility(View.GONE);
        findViewById(R.id.btnResetInResetPassword).setVisibility(View.GONE);
    }

    @Override
    public void onLoginSucceeded(boolean createdUserAccount) {
        openHomeScreen();
    }

    /**
     * Receives the user info for the reset link.
     */
    @Override
    public void onUserInfoReceived(UserInfo info) {

        // A missing result, user id or email makes the link unusable. The only exception is a user
        // who has since logged in, who goes home instead.
        if ((info == null) || (info.getUserId() == null) || (info.getEmail() == null)) {
            if (AccountManager.getInstance().isLoggedIn()) {
                // User has become logged in, move to the home page.
                openHomeScreen();
            } else {
                openForgotPassword();
            }
        } else {
            userNickname = info.getNickname();
            userEmail = info.getEmail();

            showGreeting(userNickname, userEmail);
        }
    }

    @Override
    public void onBusyStateChanged(boolean isBusy) {
    }

    @Override
    public void onResetError(ApiError error) {
        // Unlike onResetRequestError, any failure here leaves the screen at once and shows the
        // server's message on the forgot-password screen.
        hideBlockingProgressBar();
        new AnalyticsTracker().setPageType("PasswordResetForm").setScreenName("PasswordResetForm").setLabel("error=" + error.getMessage()).sendEvent("PasswordResetFail");
        openForgotPasswordWithMessage(error.getMessage());
    }

    @Override
    public void onResetRequestError(ApiError error) {
        new AnalyticsTracker().setPageType("PasswordResetForm").setScreenName("PasswordResetForm").setLabel("error=" + error.getMessage()).sendEvent("PasswordResetFail");
        // A network failure keeps the user on the form with a snackbar so they can retry. Any
        // other error shows a dialog under the token-failure tag, and its OK button leads to the
        // forgot-password screen through onClick.
        if (error.getCode().equals(ApiErrorCode.NETWORK_FAILURE_ERROR)) {
            hideBlockingProgressBar();
            showNoNetworkSnackBar();
        } else {
            MessageDialog messageDialog = new MessageDialog.Builder(tokenFailureDialogTag)
                    .setMessage(error.getMessage())
                    .setPositiveButton(getString(R.string.OK))
                    .setCallbackClass(this.getClass())
                    .build();
            messageDialog.show(this, getSupportFragmentManager());
        }
    }

    @Override
    public void onResetSucceeded() {
        // The login is deferred to onClick, so it only starts after the user confirms this dialog.
        hideBlockingProgressBar();
        new AnalyticsTracker().setPageType("PasswordForgotten").setScreenName("PasswordResetForm").sendEvent("PasswordResetSuccess");
        // Reset was successful, alert the user with a dialog and then log
        // them in once they've dismissed it
        MessageDialog messageDialog = new MessageDialog.Builder(successDialogTag)
                .setMessage(getString(R.string.ResetPasswordSuccess))
                .setPositiveButton(getString(R.string.OK))
                .setCallbackClass(this.getClass())
                .build();
        messageDialog.show(this, getSupportFragmentManager());
    }

    @Override
    protected void onResume() {

        super.onResume();

        Intent i = getIntent();
        Uri uri = i.getData();

        // Without link data there is no id, token or signature to work with, so the user is
        // redirected with an error message.
        if (uri == null) {
            openForgotPasswordWithMessage(getString(R.string.ResetPasswordError));
            return;
        }

        // Extract token information from the url provided in the registered intent
        resetId = uri.getQueryParameter("id");
        resetSignature = uri.getQueryParameter("signature");
        // The token's query parameter name comes from configuration, while "id" and "signature"
        // are fixed.
        resetToken = uri.getQueryParameter(AppConfig.getInstance().getResetLinkConfig().getTokenParameterName());

        // Add the account manager listener
        AccountManager.getInstance().addListener(this);
        AccountManager.getInstance().addErrorListener(this);

        // After recreation, the restored email lets the greeting and form show immediately without
        // another request.
        if (StringUtils.isNullOrEmpty(userEmail)) {
            // Request the user info for the reset link
            AccountManager.getInstance().requestResetUserInfo(resetId, resetToken, resetSignature);
        } else {
            showGreeting(userNickname, userEmail);
        }

    }

    @Override
    protected void onPause() {
        //Remove the listeners
        AccountManager.getInstance().removeListener(this);
        AccountManager.getInstance().removeErrorListener(this);

        // The session helper is cleared on every pause, including when this screen merely leaves
        // the foreground.
        SessionHelper.Companion.getInstance().clear();

        super.onPause();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AnalyticsTracker().sendScreenView("PasswordResetForm");
        setContentView(R.layout.reset_password);
        // The form starts hidden, and showResetForm reveals it once the user info has been
        // validated.
        hideResetForm();
        setupToolbar();
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.x(R.string.reset_password_title);
        }

        passwordField = findViewById(R.id.password1);
        // IME_FLAG_NO_EXTRACT_UI stops the keyboard from opening a full-screen editor, for example
        // in landscape, so the field stays in place.
        passwordField.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        ViewUtils.configurePasswordField(passwordField);
        confirmPasswordField = findViewById(R.id.password2);
        confirmPasswordField.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        ViewUtils.configurePasswordField(confirmPasswordField);

        // The presenter receives this activity as its view and reads input and reports errors
        // through the getPassword, getConfirmPassword and show*Error methods below.
        presenter = new ResetPasswordPresenter(this);

        findViewById(R.id.btnResetInResetPassword).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Invalid input leaves the keyboard open and sends nothing; the errors are shown
                // through the view methods.
                if (presenter.isInputValid()) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    submitPasswordReset();
                }
            }
        });
        greetingView = findViewById(R.id.greeting);
        instructionView = findViewById(R.id.instruction);
    }

    @Override
    public void onClick(String tag, int which, Bundle args) {
        // Handle click events from the message dialogs that have been displayed
        if (tag.equals(tokenFailureDialogTag)) {
            openForgotPassword();
        } else if (tag.equals(successDialogTag)) {
            attemptLogin();
        }
    }

    @Override
    public void onDialogViewReady(String tag, View view, Bundle args) {
        // No-op
    }

    @Override
    protected void onSaveInstanceState(Bundle out) {
        super.onSaveInstanceState(out);
        // These keys must match those read in onRestoreInstanceState.
        out.putString("mUserEmail", userEmail);
        out.putString("mUserNickname", userNickname);

    }

    @Override
    protected void onRestoreInstanceState(Bundle in) {
        if (in != null) {
            // The fields are set before super runs, and onResume, which comes after, checks
            // userEmail to skip the user info request.
            userEmail = in.getString("mUserEmail");
            userNickname = in.getString("mUserNickname");
        }
        super.onRestoreInstanceState(in);
    }

    @Override
    public void onBackPressed() {
        // Back records a cancel, then finishes this activity after moving to the parent.
        trackResetCancel();
        goToParentActivity();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's "up" button
            case android.R.id.home:
                // Unlike Back, Up does not call finish here; it records the cancel and defers to
                // goToParentActivity.
                trackResetCancel();
                goToParentActivity();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void showProgress() {
        // Called by the presenter to block the screen while the request is in progress; the reset
        // callbacks call hideBlockingProgressBar.
        showBlockingProgressBar();
    }

    @Override
    public View getRootView() {
        return findViewById(R.id.reset_password_root_view);
    }

    @Override
    public String getPassword() {
        // Trimmed in the same way as the value submitted, so validation checks exactly what would
        // be sent.
        return passwordField.getText().toString().trim();
    }

    @Override
    public String getConfirmPassword() {
        return confirmPasswordField.getText().toString().trim();
    }

    @Override
    public void showPasswordError(String error) {
        // Shows the presenter's message on the first password field.
        passwordField.setError(error);
    }

    @Override
    public void showConfirmPasswordError(String error) {
        confirmPasswordField.setError(error);
    }
}
