/*
 * Full-screen error page for the P2P payment flow. It is driven by a P2pErrorPresenter, built with
 * the PayPal messages and the payment config, which calls back the show methods and navigation
 * requests here. The error comes from the intent written by start(), or otherwise from the
 * argument bundle. The source activity's class name is passed along so closing can return there.
 * Close and OK both go through navigateToSource, which always finishes this screen.
 */
package com.ebay.app.p2pPayments.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NavUtils;
import androidx.core.content.ContextCompat;

import com.ebay.app.R;
import com.ebay.app.common.activities.AppBaseActivity;
import com.ebay.app.common.utils.AppFormatUtils;
import com.ebay.app.p2pPayments.models.P2pError;
import com.velderex.analytics.AnalyticsBuilder;

import linktracking.Tracker;
import paypalmessages.PayPalMessages;
import errorpresenters.P2pErrorPresenter;

import app.config4.AppConfig;
import logging.Logger;
import util.StringUtils;

public class P2pErrorActivity extends AppBaseActivity implements P2pErrorPresenter.P2pErrorView {
    /**
     * Log tag used when the stored source class name cannot be loaded.
     */
    private static final String TAG = Logger.getTag(P2pErrorActivity.class);

    /**
     * Keys for intent extras and argument flags; the timeout and linking flags are read only from
     * the argument bundle.
     */
    private static final String P2P_REQUEST_ERROR = "P2pErrorActivity_P2pRequestError";
    private static final String REQUEST_TIMED_OUT = "P2pErrorActivity_RequestTimedOut";
    private static final String IS_LINKING_ERROR = "P2pErrorActivity_LinkingError";
    private static final String SOURCE_ACTIVITY = "P2pErrorActivity_SourceActivity";

    private P2pErrorPresenter presenter;
    private View container;
    protected TextView primaryMessageView;
    protected TextView secondaryMessageView;
    private String sourceActivityName;
    private P2pError error;
    protected Tracker tracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p2p_error_activity);
        // Needs only the arguments, so it can run before the views are found; it records a page
        // view only for linking errors.
        trackLinkFailure();
        container = findViewById(R.id.p2p_error_container);
        // May be null. getErrorMessage() then returns null and isRetryable() returns false.
        // start() puts the error on the intent; the step-up link's launcher puts it in the args bundle.
        error = getIntent().hasExtra(P2P_REQUEST_ERROR) || getArguments() == null
                ? (P2pError) getIntent().getParcelableExtra(P2P_REQUEST_ERROR)
                : (P2pError) getArguments().getParcelable(P2P_REQUEST_ERROR);
        sourceActivityName = getIntent().getStringExtra(SOURCE_ACTIVITY);
        primaryMessageView = (TextView) container.findViewById(R.id.primaryFailureMessage);
        secondaryMessageView = (TextView) container.findViewById(R.id.secondaryFailureMessage);
        ImageView closeButton = (ImageView) container.findViewById(R.id.close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onCloseClicked();
            }
        });
        container.findViewById(R.id.okButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onOkClicked();
            }
        });
        tracker = new Tracker(this);
        // Created last, after the views, tracker and error are set, because start can call
        // straight into the show methods.
        presenter = createPresenter();
        presenter.start();
    }

    @Nullable
    private Class getSourceActivityClass() {
        if (!StringUtils.isEmpty(sourceActivityName)) {
            try {
                return Class.forName(sourceActivityName);
            } catch (ClassNotFoundException e) {
                Logger.error(TAG, "Error navigating to source Activity: " + sourceActivityName);
            }
        }
        return null;
    }

    @NonNull
    protected P2pErrorPresenter createPresenter() {
        return new P2pErrorPresenter(this,
                PayPalMessages.getInstance(),
                AppConfig.getInstance().getP2pPaymentConfig());
    }

    public static void start(@NonNull Context context, @NonNull P2pError error) {
        Intent i = new Intent(context, P2pErrorActivity.class);
        Activity activity = AppFormatUtils.getActivity(context);
        i.putExtra(P2P_REQUEST_ERROR, error);
        // When the context is not backed by an Activity, an empty name is stored, and
        // getSourceActivityClass later returns null.
        i.putExtra(SOURCE_ACTIVITY, activity != null ? activity.getClass().getName() : "");
        context.startActivity(i);
    }

    @Override
    public String getErrorMessage() {
        return error != null ? error.getErrorMessage() : null;
    }

    @Override
    public void showPrimaryMessage(@NonNull String message) {
        primaryMessageView.setText(message);
    }

    @Override
    public void showFailure(String message, String nextScreen) {
        // Null or empty text leaves the secondary view unchanged.
        if (StringUtils.isEmpty(message)) {
            return;
        }
        // Only text that contains a closing font tag goes to the link builder; other text is shown
        // verbatim.
        if (!message.contains("</font>")) {
            secondaryMessageView.setText(message);
            return;
        }
        showSecondaryMessageWithLink(message, nextScreen);
    }

    @Override
    public void showPaypalMessage(String nextScreen) {
        showSecondaryMessageWithLink(getString(R.string.P2pFailureSecondaryPaypalMessage), nextScreen);
    }

    @Override
    public void showTimeoutMessage() {
        primaryMessageView.setText(R.string.P2pFailurePrimaryTimeoutMessage);
    }

    @Override
    public void showDefaultMessage() {
        primaryMessageView.setText(R.string.P2pFailurePrimaryDefaultMessage);
    }

    private boolean isLinkingError() {
        final BaseBundle args = getArguments();
        return args != null && args.getBoolean(IS_LINKING_ERROR, false);
    }

    @Override
    public boolean isRetryable() {
        // A null error is never retryable; otherwise only errors whose isNotPaypal returns true
        // can be retried.
        return error != null && error.isNotPaypal();
    }

    @Override
    public boolean isRequestTimedOut() {
        final BaseBundle args = getArguments();
        return args != null && args.getBoolean(REQUEST_TIMED_OUT, false);
    }

    private void showSecondaryMessageWithLink(@NonNull String message, @NonNull String nextScreen) {
        // Example: "Tap <font color=#FFFFFF>here</font> to retry" splits into "Tap <font
        // color=#FFFFFF>here" and " to retry". Stripping the tag gives "Tap here", so linkStart is
        // 4 and linkEnd is 8, and the span covers "here".
        final String[] parts = message.split("</font>");
        final String firstPart = parts[0];
        // A message that ends with the closing tag splits into one part, because split drops
        // trailing empty strings, so the second part is empty.
        final String secondPart = parts.length > 1 ? parts[1] : "";
        final String textWithoutTags = firstPart.replace("<font color=#FFFFFF>", "");
        // The index is taken from the first part. It matches the stripped text only because
        // nothing before the opening tag is removed.
        final int linkStart = firstPart.indexOf("<font color=#FFFFFF>");
        final int linkEnd = textWithoutTags.length();
        // A closing tag with no opening tag shows the joined text without any span.
        if (linkStart < 0) {
            secondaryMessageView.setText(TextUtils.concat(textWithoutTags, secondPart));
            return;
        }

        final int txtColor = ContextCompat.getColor(this, R.color.accentPrimary);
        final SpannableString link = new SpannableString(textWithoutTags);
        link.setSpan(new ForegroundColorSpan(txtColor), linkStart, linkEnd, 0);
        setLinkSpan(linkStart, linkEnd, link, nextScreen);
        final CharSequence coloredLink = TextUtils.concat(link, secondPart);
        secondaryMessageView.setText(coloredLink);
        // LinkMovementMethod is required for the ClickableSpan to receive taps.
        secondaryMessageView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the Tracker created in onCreate.
        tracker.release();
    }

    @Override
    public void onNavigateRequested(String nextScreen) {
        // nextScreen is ignored; both presenter requests return to the source in the same way.
        navigateToSource();
    }

    @Override
    public void onCloseRequested() {
        navigateToSource();
    }

    @Override
    public View getRootView() {
        return container;
    }

    private void trackLinkFailure() {
        if (isLinkingError()) {
            new AnalyticsBuilder().trackPage("P2PPaymentLinkFail");
        }
    }

    private void navigateToSource() {
        // The parent comes from the manifest's parent declaration. When it is null, or when
        // shouldUpRecreateTask says no new task is needed, nothing is started and finishing alone
        // goes back.
        Intent upIntent = NavUtils.getParentActivityIntent(this);
        if (upIntent != null && NavUtils.shouldUpRecreateTask(this, upIntent)) {
            Class sourceActivity = getSourceActivityClass();
            if (sourceActivity != null) {
                // A source class that can be loaded replaces the manifest parent as the target.
                upIntent = new Intent(this, sourceActivity);
            }

            // CLEAR_TOP and NEW_TASK start the target in a fresh task or remove the activities
            // above an existing instance of it.
            upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            upIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(upIntent);
        }
        finish();
    }

    private void setLinkSpan(int linkStart, int linkEnd, @NonNull SpannableString link, @NonNull String nextScreen) {
        link.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                // Keeps the link coloured but not underlined.
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                tracker.trackLinkClick(nextScreen);
                // The link only records the next screen and finishes; it does not run
                // navigateToSource, so the previous activity in the stack is shown.
                P2pErrorActivity.this.finish();
            }
        }, linkStart, linkEnd, 0);
    }
}
